/*
 * Keeps the plug-in's settings in memory. loadConfig fills the fields from the config file's lines
 * through the file manager, and saveConfig writes every field back as one "name: value" line.
 * checkVersion rewrites the file when its version differs from the plug-in's. Call loadConfig
 * first, because until then the fields hold Java's defaults (null, false, 0) and checkVersion
 * would save those.
 */
package me.jalnevan.cityguard;

import java.util.HashMap;

/*
 * The settings, read from and written to the config file as "name: value" lines. A setting
 * missing from the file keeps its default.
 */
public class Configuration {
	private final CityGuard plugin;
	
	private String version;
	private boolean debug;
	private boolean permissions;
	private boolean sendMessage;
	private int updateInterval; //Seconds between the scans for mobs and players
	private int defaultBoxHorizontal;
	private int defaultBoxVertical;
	private int defaultDamageMultiplier;
	private boolean defaultInvincible;
	private Guard.GuardTime defaultTime;
	
	public Configuration(CityGuard instance) {
		this.plugin = instance;
	}
	
	public void loadConfig() {
		HashMap<String, String> values = new HashMap<String, String>();
		// Each non-blank line comes back split at every colon. A line without a colon is skipped,
		// only the text between the first and second colon counts as the value, and a name given
		// twice keeps its last value.
		for (String[] split : this.plugin.getFileManager().getAllLines(this.plugin.getFileManager().getConfigFile(), ":")) {
			if (split.length > 1)
				values.put(split[0].trim(), split[1].trim());
		}
		// There is no default here, so a file without a version line leaves null, which
		// checkVersion treats as out of date.
		this.version = values.get("version");
		this.debug = Boolean.parseBoolean(values.getOrDefault("debug", "false"));
		// parseBoolean gives true only for "true" in any case, so "permissions: yes" turns
		// permissions off.
		this.permissions = Boolean.parseBoolean(values.getOrDefault("permissions", "true"));
		this.sendMessage = Boolean.parseBoolean(values.getOrDefault("sendMessage", "true"));
		// A value that is not a whole number throws NumberFormatException out of loadConfig, and
		// the fields below keep their earlier values.
		this.updateInterval = Integer.parseInt(values.getOrDefault("updateInterval", "5"));
		this.defaultBoxHorizontal = Integer.parseInt(values.getOrDefault("defaultBoxHorizontal", "10"));
		this.defaultBoxVertical = Integer.parseInt(values.getOrDefault("defaultBoxVertical", "5"));
		this.defaultDamageMultiplier = Integer.parseInt(values.getOrDefault("defaultDamageMultiplier", "1"));
		this.defaultInvincible = Boolean.parseBoolean(values.getOrDefault("defaultInvincible", "false"));
		// The value is upper-cased so "night" matches NIGHT; a name that is no GuardTime constant
		// throws IllegalArgumentException.
		this.defaultTime = Guard.GuardTime.valueOf(values.getOrDefault("defaultTime", "ALL").toUpperCase());
	}
	
	public void reloadConfig() {
		// Reads the file again, so a change made only through setDebug and never saved is lost.
		this.loadConfig();
	}
	
	public void saveConfig() {
		this.plugin.getFileManager().setAllLines(this.plugin.getFileManager().getConfigFile(), new String[] {
				"version: " + this.version,
				"debug: " + this.debug,
				"permissions: " + this.permissions,
				"sendMessage: " + this.sendMessage,
				"updateInterval: " + this.updateInterval,
				"defaultBoxHorizontal: " + this.defaultBoxHorizontal,
				"defaultBoxVertical: " + this.defaultBoxVertical,
				"defaultDamageMultiplier: " + this.defaultDamageMultiplier,
				"defaultInvincible: " + this.defaultInvincible,
				"defaultTime: " + this.defaultTime});
	}
	
	/**
	 * A config file without the plug-in's version is from an older one: it is saved again, so it
	 * holds every setting.
	 */
	public void checkVersion() {
		if (!this.plugin.getPdf().getVersion().equals(this.version)) {
			this.plugin.printWarning("The config file is from version " + this.version + ", updating it to version " + this.plugin.getPdf().getVersion() + ".");
			// Set before saving so the rewritten file carries the new version and the next start
			// finds the two equal.
			this.version = this.plugin.getPdf().getVersion();
			this.saveConfig();
		}
	}
	
	//Get and set Methods
	public boolean isDebug() {return this.debug;}
	public void setDebug(boolean debug) {this.debug = debug;}
	public boolean isPermissions() {return this.permissions;}
	public boolean isSendMessage() {return this.sendMessage;}
	public int getUpdateInterval() {return this.updateInterval;}
	public int getDefaultBoxHorizontal() {return this.defaultBoxHorizontal;}
	public int getDefaultBoxVertical() {return this.defaultBoxVertical;}
	public int getDefaultDamageMultiplier() {return this.defaultDamageMultiplier;}
	public boolean isDefaultInvincible() {return this.defaultInvincible;}
	public Guard.GuardTime getDefaultTime() {return this.defaultTime;}
}
