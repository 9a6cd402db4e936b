/*
 * Runs the plug-in on the stub Server and checks the exact text that each typed line produces.
 * Before every test, a fresh server loads the plug-in into a temporary folder, and Alex, Bob and
 * Cody join with different permissions. Messages sent to a player print under their bracketed
 * name, while broadcasts also print once bare for the console. play returns only what one line
 * prints, and tick advances the scheduler so that the command cooldown can pass between steps.
 */
package me.beltara.imrecording;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Collections;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private final ByteArrayOutputStream out = new ByteArrayOutputStream();
  private Server server;

  @Before
  public void enable() throws Exception {
    // Building the server first makes it Bukkit.server, which load and every printed message go
    // through.
    this.server = new Server(new PrintStream(this.out, true, "UTF-8"), this.folder.getRoot().toPath());
    this.server.load();
    // Permissions are the words after the name: Alex gets both, Bob gets none, and Cody gets
    // recording only.
    this.server.handle("join Alex imrecording.recording imrecording.color");
    this.server.handle("join Bob");
    this.server.handle("join Cody imrecording.recording");
  }

  private String play(String line) throws Exception {
    // The reset drops the enable message and earlier replies, so only this line's output is
    // returned.
    this.out.reset();
    this.server.handle(line);
    return this.out.toString("UTF-8");
  }

  private void tick(int ticks) {
    for (int i = 0; i < ticks; i++) {
      this.server.tick();
    }
  }

  @Test
  public void enableWritesTheConfig() throws Exception {
    // Nothing resets out after enable, so it holds exactly what load printed.
    assertEquals("§a[§7im Recording§a] §9Enabled!\n", this.out.toString("UTF-8"));
    assertTrue(Files.exists(this.folder.getRoot().toPath().resolve("ImRecording/config.yml")));
  }

  @Test
  public void recordingAloneShowsHelp() throws Exception {
    String help = play("Alex /recording");
    // Expected help: 13 blank lines for Alex, then the header, 23 lines in all.
    assertTrue(help.startsWith(String.join("", Collections.nCopies(13, "[Alex] \n")) + "[Alex] §7---"));
    assertTrue(help.contains("[Alex] §a   -------( §c I'm Recording §a )-------\n"));
    assertEquals(23, help.split("\n").length);
  }

  @Test
  public void startAndDoneMarkTheColorHolder() throws Exception {
    String started = "§2[REC] §6Alex§4 is now recording!\n";
    // One broadcast gives four copies: Alex, Bob and Cody in join order, then the console with no
    // name; Alex's sound and list name follow.
    assertEquals("[Alex] " + started + "[Bob] " + started + "[Cody] " + started + started
        + "[Alex] * sound ORB_PICKUP\n[Alex] * list name §cAlex\n", play("Alex /recording start"));
    // 25 ticks clear the cooldown, so the reply comes from the recording state rather than the
    // wait check.
    tick(25);
    assertEquals("[Alex] §2 [REC]§cYou have already started recording!\n", play("Alex /recording start"));
    tick(25);
    assertEquals("[Alex] §2[REC] §6Alex§a has finished recording!\n[Alex] * sound CLICK\n[Alex] * list name §rAlex\n",
        play("Alex /recording done"));
    tick(25);
    assertEquals("[Alex] §2[REC] §cYou have to start record first!\n", play("Alex /recording done"));
  }

  @Test
  public void withoutColorTheListNameStays() throws Exception {
    String played = play("Cody /recording start");
    tick(25);
    played += play("Cody /recording done");
    assertTrue(played.contains("[Cody] * sound CLICK\n"));
    // Without imrecording.color, Cody's list name is never set, yet the click sound still plays.
    assertFalse(played.contains("list name"));
  }

  @Test
  public void withoutPermissionStartAndDoneAreRefused() throws Exception {
    String refused = "[Bob] §2[REC] §cYou are not allowed to do that!\n";
    assertEquals(refused, play("Bob /recording start"));
    tick(25);
    assertEquals(refused, play("Bob /recording done"));
  }

  @Test
  public void cooldownLastsTwentyFiveTicks() throws Exception {
    play("Alex /recording start");
    // The wait reads 5 seconds right after start, 1 after 24 ticks, and the 25th tick lets done
    // succeed.
    assertEquals("[Alex] §2[REC] §cYou must wait for §e5§c Seconds before use this command!\n", play("Alex /recording done"));
    tick(24);
    assertTrue(play("Alex /recording done").contains("wait for §e1§c Seconds"));
    tick(1);
    assertTrue(play("Alex /recording done").contains("has finished recording!"));
  }

  @Test
  public void clearChatClearsOnlyTheSender() throws Exception {
    // The 100 blank lines and the notice all go to Alex, and nothing reaches Bob or Cody.
    assertEquals(String.join("", Collections.nCopies(100, "[Alex] \n")) + "[Alex] §a[§7im Recording§a] §9Your chat was cleared!\n",
        play("Alex /clearchat"));
  }
}
