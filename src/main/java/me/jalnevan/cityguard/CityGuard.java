/*
 * Starts and stops the guard plugin and holds the shared objects that its listeners reach through
 * the getters. onEnable builds the file manager, guard handler and configuration, registers the
 * three listeners, then loads files, config values and saved guards in that order, checks the
 * config version and starts a repeating guard task every tick after a 100-tick delay. onDisable
 * reverses this: it cancels tasks, saves config and guards, then kills all guards. Commands are
 * forwarded to the player listener, and the print methods prefix every log line with the plugin
 * name.
 */
package me.jalnevan.cityguard;

import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/*
 * Main Class
 */
public class CityGuard extends JavaPlugin {
	//Init Variables
	
	//Listener
	private final CityGuardPlayerListener playerListener = new CityGuardPlayerListener(this);
	/**
	 * The listeners are built with the plugin object, before onEnable fills config and
	 * guardHandler, so their handlers only work once onEnable has run.
	 */
	private final CityGuardEntityListener entityListener = new CityGuardEntityListener(this);
	private final CityGuardWorldListener worldListener = new CityGuardWorldListener(this);
	
	//Objects
	private PluginDescriptionFile pdf;
	private PluginManager pluginManager;
	private Logger log;
	private Configuration config;
	private FileManager fileManager;
	private GuardHandler guardHandler;
	
	//Vars
	public String name;

	
	
	public void onDisable() {
		// Cancelling first stops the repeating guard task from running while guards are being
		// saved and killed.
		this.getServer().getScheduler().cancelTasks(this); //Killt alle noch laufenden Sheduler
		this.config.saveConfig();
		// Guards are saved before killAllGuards so they are written while they still exist.
		this.guardHandler.saveGuards();
		this.guardHandler.killAllGuards(true);
		
		printMessage("is disabled.");
	}

	public void onEnable() {
	    //Fill Objects
		this.pdf = this.getDescription();
	    this.log = this.getServer().getLogger();
	    this.fileManager = new FileManager(this);
	    this.guardHandler = new GuardHandler(this);
	    // printDebug reads this field, so it must not be called before this line has run.
	    this.config = new Configuration(this); //Create instance of config
	    // Prefix such as "[Name] " used by every print method and, coloured aqua, by getPluginName
	    // for chat messages.
	    this.name = "[" + this.pdf.getName() + "] ";    
	    this.pluginManager = this.getServer().getPluginManager();
	 
	    //Register Events
	    pluginManager.registerEvents(this.playerListener, this);
	    pluginManager.registerEvents(this.entityListener, this);
	    pluginManager.registerEvents(this.worldListener, this);
	    
	    //Load all files
 		this.fileManager.loadAllFiles();
	    
		//Load configuration values from config
		this.config.loadConfig();
	    
		//Bestehende Guards laden
	    this.guardHandler.loadGuards();
	    
	    //Check config version
 	    this.config.checkVersion();
	    
 	    //Startet den wiederkehrenden Guard-Task
 	    this.getServer().getScheduler().scheduleSyncRepeatingTask(this, new RepeatingTask(this, this.guardHandler), 100L, 1L);
 	    
 	    //Info Message
		this.printMessage("version " + this.pdf.getVersion() + " by Sample Maker is enabled.");
	}
	
	/**
	 * All commands of the plugin are handled by the player listener, whose return value decides
	 * whether the usage text is shown.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { //When a command is used
		return this.playerListener.onCommand(sender, command, label, args);
	}
	
	//User Methods
	public void printMessage(String message) {
		this.log.info(this.name + message);
	}
	
	public void printWarning(String warning) {
		this.log.warning(this.name + warning);
	}
	
	/**
	 * Debug lines are logged only while debug mode is on in the configuration.
	 */
	public void printDebug(String debugMessage) {
		if (this.config.isDebug())
			this.log.info(this.name + "[Debug] " + debugMessage);
	}

	//Get Methods
	public String getPluginName() {return (ChatColor.AQUA + this.name);}
	public PluginDescriptionFile getPdf() {return this.pdf;}
	public Logger getLog() {return this.log;}
	public FileManager getFileManager() {return this.fileManager;}
	public Configuration config() {return this.config;}
	public CityGuardPlayerListener getPlayerListener() {return this.playerListener;}
	public CityGuardEntityListener getEntityListener() {return this.entityListener;}
	public GuardHandler getGuardHandler() {return this.guardHandler;}
	
}
