/*
 * Drives the whole plug-in end to end through the Server and Console classes. Each test starts a
 * server in a JUnit temporary folder with chosen config lines, feeds it console lines that join
 * players, spawn mobs, fire events and run commands, and then checks the captured standard output,
 * the entities of the first world and the files in plugins/CityGuard. Standard output is swapped
 * for a buffer before each test and restored after it. run hands back and clears everything
 * printed since its last call, so each assertion sees only the output of its own lines. Entity ids
 * count up from 1 per world in order of creation, and the tests name players and mobs by them.
 */
package me.jalnevan.cityguard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.bukkit.ChatColor;
import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/*
 * Runs the plug-in on the stand-in server in a temporary folder, the way a server joins it:
 * console lines for commands, players and the world.
 */
class CityGuardTest {
	/**
	 * JUnit gives each test a fresh folder, so files never carry over between tests, while a
	 * second start inside one test reuses it, which is how guards survive a restart.
	 */
	@TempDir
	File root;

	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	/**
	 * The real standard output, kept so restoreOutput can put it back for later tests and JUnit's
	 * own reporting.
	 */
	private final PrintStream stdout = System.out;
	private Server server;
	private CityGuard plugin;
	private Console console;

	@BeforeEach
	void captureOutput() {
		// Autoflush makes each println land in the buffer at once, before run reads it.
		System.setOut(new PrintStream(this.output, true, StandardCharsets.UTF_8));
	}

	@AfterEach
	void restoreOutput() {
		System.setOut(this.stdout);
	}

	/** Starts the server with these config lines in the plug-in's config file. */
	private String start(String... config) throws Exception {
		Files.createDirectories(data());
		// Written before the server starts so loadConfig reads these lines. A call without
		// arguments leaves an empty file, so every setting takes its default and checkVersion then
		// rewrites the file.
		Files.write(data().resolve("config.txt"), Arrays.asList(config));
		this.server = new Server(this.root);
		this.plugin = (CityGuard) this.server.start();
		this.console = new Console(this.server);
		// With no lines, run returns the startup output, such as the enable message, and clears
		// it.
		return run();
	}

	private Path data() {
		return this.root.toPath().resolve("plugins/CityGuard");
	}

	/** Runs the console lines and gives what they printed. */
	private String run(String... lines) {
		// Console.run prints a line that throws a runtime exception as "Cannot do ..." instead of
		// failing the test, so a broken line only shows as a missing expected message.
		for (String line : lines)
			this.console.run(line);
		String text = this.output.toString(StandardCharsets.UTF_8);
		// Cleared so the next call returns only the output of its own lines.
		this.output.reset();
		return text;
	}

	/** alice (id 1) sets up a zombie guard (id 2) at 5 65 5 and selects it. */
	private String aliceSelectsHerGuard() {
		// alice joins first and gets id 1. She looks at the ground block 5 64 5, so the zombie is
		// created above it at 5 65 5 with id 2, and the click selects it.
		return run("join alice 0 65 0", "perm alice cityguard.user.create", "perm alice cityguard.user.modifyown",
				"look alice 5 64 5", "alice /guard create zombie", "click alice 2");
	}

	private LivingEntity entity(int id) {
		// Only the first world, "world", is searched.
		for (Entity entity : this.server.getWorlds().get(0).getEntities()) {
			if (entity.getEntityId() == id)
				return (LivingEntity) entity;
		}
		// This is null when no entity has the id, for example after a mob died or was removed.
		return null;
	}

	private Guard guard(int id) {
		return this.plugin.getGuardHandler().getGuard(entity(id));
	}

	@Test
	void enablesDisablesAndKeepsGuardsAcrossRestarts() throws Exception {
		// The 0.9 file is rewritten as 1.0, and the result keeps sendMessage false and gains the
		// missing settings with their defaults.
		assertTrue(start("version: 0.9", "sendMessage: false").contains("[CityGuard] version 1.0 by Sample Maker is enabled."));
		String config = Files.readString(data().resolve("config.txt"));
		assertTrue(config.contains("version: 1.0") && config.contains("sendMessage: false") && config.contains("defaultTime: ALL"), config);
		aliceSelectsHerGuard();
		run("alice /guard sethorizontal 4", "alice /guard setvertical 3", "alice /guard setdamage 2",
				"alice /guard setinvincible true", "alice /guard settime night", "alice /guard setname Bert");
		this.server.stop();
		assertTrue(run().contains("[CityGuard] is disabled."));
		String guards = Files.readString(data().resolve("guards.txt"));
		// The guard line holds type, world UID, x, y, z, horizontal, vertical, damage, invincible,
		// time, name and owner, joined by colons. The world UID comes from the world's name, so
		// the same world is found after the restart.
		assertEquals("Zombie:" + this.server.getWorlds().get(0).getUID() + ":5.0:65.0:5.0:4:3:2:true:NIGHT:Bert:alice\n", guards);

		assertTrue(start().contains("Succesfully loaded 1/1 guards."));
		// No one has joined after the restart, so the respawned guard's mob is the first entity
		// and gets id 1.
		assertTrue(run("list").contains("Zombie#1 at 5 65 5"));
		this.server.stop();
		// Loading and saving again yields the same line, name and owner included.
		assertEquals(guards, Files.readString(data().resolve("guards.txt")));
	}

	@Test
	void showsHelpAndAdminHelp() throws Exception {
		start();
		aliceSelectsHerGuard();
		assertTrue(run("alice /guard help").contains("alice < /guard create <creature>"));
		assertTrue(run("alice /guard adminhelp").contains("You do not have the permission to do this."));
		// adminhelp needs cityguard.admin, so the same command that was refused above passes once
		// alice has it.
		assertTrue(run("perm alice cityguard.admin", "alice /guard adminhelp").contains("saveconfig - Save the config to file."));
		// A set command without its argument shows the usage too
		assertTrue(run("alice /guard setname").contains("Missing arguments!\nalice < /guard create <creature>"));
	}

	@Test
	void savesReloadsAndTogglesTheConfig() throws Exception {
		start();
		assertTrue(run("/guard debug").contains("Debug mode enabled."));
		assertTrue(run("/guard saveconfig").contains(ChatColor.AQUA + "[CityGuard] Config saved to file."));
		Path config = data().resolve("config.txt");
		assertTrue(Files.readString(config).contains("debug: true"));
		// Only the file changes here; the plug-in keeps permissions on until reloadconfig, so bob
		// is refused on the next line and allowed after the reload.
		Files.writeString(config, Files.readString(config).replace("permissions: true", "permissions: false"));
		assertTrue(run("join bob 0 65 0", "bob /guard create zombie").contains("You do not have the permission to do this."));
		assertTrue(run("/guard reloadconfig").contains("Config reloaded from file."));
		assertTrue(run("bob /guard create zombie").contains("Succesfully set up a zombie guard."));
		// The reload read debug: true, saved above, so toggling now disables it.
		assertTrue(run("/guard debug").contains("Debug mode disabled."));
	}

	@Test
	void createsGuardsOnTheFirstFreeSpotAboveTheLookedAtBlock() throws Exception {
		start();
		assertTrue(aliceSelectsHerGuard().contains("alice < " + ChatColor.AQUA + "[CityGuard] You selected the guard " + ChatColor.YELLOW + "Zombie"));
		// The looked-at block 9 60 9 is inside solid ground, so the skeleton (id 3) lands at 9 65
		// 9, the first air block above the ground at 64.
		assertTrue(run("look alice 9 60 9", "alice /guard create skeleton", "list").contains("Skeleton#3 at 9 65 9"));
		// The looked-at block 9 70 9 is already air, so the pig (id 4) stands on that very block.
		assertTrue(run("look alice 9 70 9", "alice /guard create pig", "list").contains("Pig#4 at 9 70 9"));
		assertTrue(run("alice /guard create dog").contains("This is not a creature!"));
		assertTrue(run("alice /guard create").contains("Missing arguments!\nalice < /guard create <creature>"));
		assertTrue(run("alice /guard create ghast").contains("This creature is unable to become a guard."));
		// The create is refused at height 127 even though the flat world is air there.
		assertTrue(run("look alice 9 127 9", "alice /guard create pig").contains("No emtpy blocks above."));
	}

	@Test
	void setCommandsNeedASelectedGuard() throws Exception {
		start();
		run("join bob 0 65 0", "perm bob cityguard.user.modifyown");
		assertTrue(run("bob /guard setname Bert").contains("You have to choose a guard first!"));
		// The console is no player
		assertTrue(run("/guard move").contains("To show help use /guard help."));
	}

	@Test
	void movesRenamesAndDeletesTheSelectedGuard() throws Exception {
		start();
		aliceSelectsHerGuard();
		assertTrue(run("look alice 9 64 9", "alice /guard move").contains("Guard location changed."));
		// The looked-at block 9 64 9 is ground, so the guard moves to the air block 9 65 9.
		assertTrue(run("list").contains("Zombie#2 at 9 65 9"));
		assertTrue(run("alice /guard setname Bert").contains("Guard renamed to " + ChatColor.YELLOW + "Bert"));
		assertTrue(run("alice /guard delete").contains("Guard " + ChatColor.YELLOW + "Bert" + ChatColor.AQUA + " deleted."));
		assertFalse(run("list").contains("Zombie"));
	}

	@Test
	void theBoxDecidesWhatAScanSeesAndTheMultiplierScalesHits() throws Exception {
		// Together with tick 101 below, this lets one tick start each further scan.
		start("updateInterval: 0");
		aliceSelectsHerGuard();
		assertTrue(run("alice /guard sethorizontal x").contains("This is not a correct number!"));
		// The guard stands at 5 65 5. The skeleton (id 3) is 3 blocks away along x and the zombie
		// (id 4) 2 blocks above, so with a box of 2 by 1 the scan finds neither.
		run("alice /guard sethorizontal 2", "alice /guard setvertical 1", "spawn skeleton 8 65 5", "spawn zombie 5 67 5", "tick 101");
		assertFalse(guard(2).hasTarget());
		// At horizontal 3 the skeleton falls inside, but the zombie stays out while vertical is 1.
		run("alice /guard sethorizontal 3", "tick 1");
		assertTrue(guard(2).isTarget(entity(3)) && !guard(2).isTarget(entity(4)));
		run("alice /guard setvertical 2", "tick 1");
		assertTrue(guard(2).isTarget(entity(4)));

		// The guard (id 2) hits the skeleton (id 3) for 2, multiplied by 3 to 6, so its health
		// drops from 20 to 14.
		run("alice /guard setdamage 3", "hit 2 3 2");
		assertEquals(14, entity(3).getHealth());
	}

	@Test
	void invincibleGuardsTakeNoHitsAndRespawnAfterAnExplosion() throws Exception {
		start();
		aliceSelectsHerGuard();
		run("alice /guard setinvincible true");
		assertTrue(run("hit 1 2 5").contains("EntityDamageByEntityEvent cancelled"));
		// The exploded invincible guard comes back as a new mob, id 3, at its post 5 65 5.
		assertTrue(run("explode 2", "list").contains("Zombie#3 at 5 65 5"));
		assertTrue(run("alice /guard setinvincible maybe").contains("You have to use true or false as argument!"));
		run("alice /guard setinvincible false");
		assertTrue(run("hit 1 3 5").contains("EntityDamageByEntityEvent not cancelled"));
		// A guard that is not invincible stays gone after exploding, so stopping writes an empty
		// guards file.
		run("explode 3");
		this.server.stop();
		assertEquals("", Files.readString(data().resolve("guards.txt")));
	}

	@Test
	void theGuardsTimeDecidesWhetherAnAttackerIsWarned() throws Exception {
		start();
		aliceSelectsHerGuard();
		run("alice /guard settime day");
		for (long time : new long[] {0, 1, 11999, 12000}) {
			run("time " + time);
			// With settime day, the guard is active only for times 1 to 11999; at 0 and at 12000
			// it is not.
			assertEquals(time > 0 && time < 12000, guard(2).isActive(), "day at " + time);
		}
		run("alice /guard settime night");
		for (long time : new long[] {12000, 12001, 23999}) {
			run("time " + time);
			// With settime night, the guard is active only above 12000, so time 12000 itself
			// counts for neither day nor night.
			assertEquals(time > 12000, guard(2).isActive(), "night at " + time);
		}

		run("join bob 6 65 6", "time 6000");
		// bob (id 3) hits the guard at 6000 while it keeps night time, so he only gets a message
		// and is not targeted.
		assertTrue(run("hit 3 2 1").contains("bob < " + ChatColor.AQUA + "[CityGuard] Luckily the guard " + ChatColor.YELLOW + "Zombie" + ChatColor.AQUA + " is sleeping."));
		run("time 18000");
		assertTrue(run("hit 3 2 1").contains("Never mess up with the guard"));
		assertTrue(guard(2).isTarget(entity(3)));
	}

	@Test
	void onlyOwnersAndAdminsModifyAGuardUnlessPermissionsAreOff() throws Exception {
		start();
		aliceSelectsHerGuard();
		// bob (id 3) selects alice's guard, which his modifyown permission does not cover.
		run("join bob 0 65 0", "perm bob cityguard.user.modifyown", "click bob 2");
		assertTrue(run("bob /guard setname Bert").contains("You do not have the permission to modify other guards!"));
		assertTrue(run("perm bob cityguard.admin.modifyall", "bob /guard setname Bert").contains("Guard renamed to"));
		// carol (id 4) owns the pig (id 5) but lacks modifyown, so even her own guard is refused.
		run("join carol 0 65 0", "perm carol cityguard.user.create", "carol /guard create pig", "click carol 5");
		assertTrue(run("carol /guard setname Bert").contains("You do not have the permission to do this."));

		this.server.stop();
		start("permissions: false");
		// The saved guards are respawned at start before dave joins, so id 1 is a guard's mob, and
		// with permissions off dave renames it with no permission at all.
		assertTrue(run("join dave 0 65 0", "click dave 1", "dave /guard setname Bert").contains("Guard renamed to"));
	}

	@Test
	void theRepeatingTaskTargetsMobsKeepsIdleGuardsAtTheirPostAndWatchesPlayers() throws Exception {
		start("updateInterval: 0");
		aliceSelectsHerGuard();
		// The guard is pushed off its post to 7 65 7, and bob (id 3) is far away at 30 65 30.
		run("move 2 7 65 7", "join bob 30 65 30", "tick 101");
		assertTrue(run("list").contains("Zombie#2 at 5 65 5, health 20, target null"));
		assertTrue(run("move 3 6 65 6", "tick 1").contains("bob < " + ChatColor.AQUA + "[CityGuard] You are watched by"));
		assertTrue(run("move 3 30 65 30", "tick 1").contains("will not harm you anymore."));
		// The creeper gets id 4 and the pig id 5; the scan targets the creeper but not the pig.
		assertTrue(run("spawn creeper 8 65 8", "spawn pig 8 65 8", "tick 1", "list").contains("Zombie#2 at 5 65 5, health 20, target Creeper#4"));
		assertFalse(guard(2).isTarget(entity(5)));
	}

	@Test
	void guardsTargetWhoeverHitsThemOrAPlayerNearThem() throws Exception {
		start();
		aliceSelectsHerGuard();
		run("join bob 6 65 6", "join carol 7 65 7", "join dave 40 65 40", "spawn spider 4 65 4");
		// The hits are bob on the guard, carol on alice, the spider on alice and dave on alice.
		// Everyone near the guard who hits is targeted, but dave at 40 65 40 is too far away.
		run("hit 3 2 1", "hit 4 1 1", "hit 6 1 1", "hit 5 1 1");
		assertTrue(guard(2).isTarget(entity(3)) && guard(2).isTarget(entity(4)) && guard(2).isTarget(entity(6)));
		assertFalse(guard(2).isTarget(entity(5)));
	}

	@Test
	void guardsDoNotBurnPickTheirOwnTargetsOrOutliveTheirDeath() throws Exception {
		start();
		aliceSelectsHerGuard();
		assertTrue(run("burn 2").contains("EntityCombustEvent cancelled"));
		assertTrue(run("spawn skeleton 8 65 8", "burn 3").contains("EntityCombustEvent not cancelled"));
		assertTrue(run("target 2 1 closest_player").contains("EntityTargetEvent cancelled"));
		assertTrue(run("target 2 1 custom").contains("EntityTargetEvent not cancelled"));
		// The skeleton is kept here because entity(3) can no longer find it once it is dead and
		// removed.
		LivingEntity skeleton = entity(3);
		run("target 2 3 target_attacked_entity");
		assertTrue(guard(2).isTarget(skeleton));
		// A 20-point hit takes the skeleton's health from 20 to 0, and its death drops it from the
		// guard's targets.
		run("hit 1 3 20");
		assertFalse(guard(2).isTarget(skeleton));
		run("hit 1 2 20");
		this.server.stop();
		assertEquals("", Files.readString(data().resolve("guards.txt")));
	}

	@Test
	void chunkUnloadRemovesTheGuardsMobAndLoadBringsItBack() throws Exception {
		start();
		aliceSelectsHerGuard();
		// The guard at x 5, z 5 lies in chunk 0 0, so unloading chunk 0 1 leaves it.
		assertTrue(run("unload 0 1", "list").contains("Zombie#2"));
		// The same chunk coordinates in another world leave the guard alone
		assertTrue(run("unload 0 0 world_nether", "load 0 0 world_nether", "list").contains("Zombie#2"));
		assertFalse(run("unload 0 0", "list").contains("Zombie"));
		// Loading the chunk respawns the guard as a new mob, id 3, at its post.
		assertTrue(run("load 0 0", "list").contains("Zombie#3 at 5 65 5"));
	}
}
