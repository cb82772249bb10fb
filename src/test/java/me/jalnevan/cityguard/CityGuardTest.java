package me.jalnevan.cityguard;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/*
 * Runs the plug-in on the stand-in server in a temporary folder, the way a server joins it.
 */
class CityGuardTest {
	@TempDir
	File root;

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private final PrintStream console = System.out;
	private Server server;

	@BeforeEach
	void captureOutput() {
		System.setOut(new PrintStream(this.output, true));
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(this.console);
	}

	private String output() {
		String text = this.output.toString();
		this.output.reset();
		return text;
	}

	@Test
	void enablesAndDisables() throws Exception {
		this.server = new Server(this.root);
		this.server.start();
		File data = new File(this.root, "plugins/CityGuard");
		assertTrue(new File(data, "guards.txt").isFile());
		assertTrue(Files.readString(new File(data, "config.txt").toPath()).contains("version: 1.0"));
		assertTrue(output().contains("[CityGuard] version 1.0 by Sample Maker is enabled."));
		this.server.stop();
		assertTrue(output().contains("[CityGuard] is disabled."));
	}
}
