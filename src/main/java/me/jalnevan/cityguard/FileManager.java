package me.jalnevan.cityguard;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

/*
 * Reads and writes the plug-in's files in its data folder: the config and the guards, one
 * entry a line.
 */
public class FileManager {
	private final CityGuard plugin;
	private final File dataFolder;
	private final File configFile;
	private final File guardsFile;
	
	public FileManager(CityGuard instance) {
		this.plugin = instance;
		this.dataFolder = this.plugin.getDataFolder();
		this.configFile = new File(this.dataFolder, "config.txt");
		this.guardsFile = new File(this.dataFolder, "guards.txt");
	}
	
	public void loadAllFiles() {
		//Erstellt den Ordner und die Dateien, wenn sie fehlen
		try {
			this.dataFolder.mkdirs();
			this.configFile.createNewFile();
			this.guardsFile.createNewFile();
		} catch (IOException e) {
			this.plugin.printWarning("Could not create the files in " + this.dataFolder + ": " + e.getMessage());
		}
	}
	
	/**
	 * Every non-blank line of the file, split on the separator; a missing file gives no lines.
	 */
	public ArrayList<String[]> getAllLines(File file, String separator) {
		ArrayList<String[]> lines = new ArrayList<String[]>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty())
					lines.add(line.split(Pattern.quote(separator), -1));
			}
		} catch (IOException e) {
			this.plugin.printWarning("Could not read " + file.getName() + ": " + e.getMessage());
		}
		return lines;
	}
	
	public void setAllLines(File file, String[] lines) {
		try {
			Files.write(file.toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
		} catch (IOException e) {
			this.plugin.printWarning("Could not write " + file.getName() + ": " + e.getMessage());
		}
	}
	
	//Get Methods
	public File getConfigFile() {return this.configFile;}
	public File getGuardsFile() {return this.guardsFile;}
}
