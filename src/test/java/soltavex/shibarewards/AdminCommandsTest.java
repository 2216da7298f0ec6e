/*
 * Drives the mod's admin subcommands through the Server helper, which runs the host in its own
 * process. Each test types console lines, waits for the matching reply and, where a subcommand
 * writes config, reads the track YAML under config/shibarewards/rewardtracks. Every test passes
 * firstStart its own folder name, and firstStart wipes that folder, so the default tracks are
 * saved fresh and no test sees another's edits. expect consumes output lines and skips those that
 * do not match, so a reply already passed over cannot be awaited later.
 */
package soltavex.shibarewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

class AdminCommandsTest {
    @Test
    void usageOfTheCommandAndOfEachSubCommand() throws Exception {
        Server server = Server.firstStart("usage");
        // A bare sr with no subcommand answers with the top-level usage. The reply goes to the
        // console source, so it is printed with the [to Server] prefix.
        server.send("sr").expect("[to Server] /shibarewards <subCommand>");
        // A known subcommand given none of its arguments answers with that subcommand's own usage.
        server.send("sr give").expect("[to Server] /shibarewards give <player> <rewardtrack> <quantity>");
        // The host strips the leading slash, and the full command name reaches the same command as
        // sr.
        server.send("/shibarewards list").expect("[to Server] /shibarewards list tracks|rewards [trackname]");
        // stop waits for the process to exit and fails the test if that takes over 60 seconds, so
        // every test ends with it.
        server.stop();
    }

    @Test
    void helpPrintsTheUsageOfTheNamedSubCommand() throws Exception {
        Server server = Server.firstStart("help");
        // help prints the same usage text a bare subcommand prints; the list line matches the one
        // in the usage test.
        server.send("sr help add").expect("[to Server] /shibarewards add <rewardtrack> <rewardname> <weight> <command>");
        server.send("sr help list").expect("[to Server] /shibarewards list tracks|rewards [trackname]");
        server.stop();
    }

    @Test
    void reloadReadsATrackEditedByHand() throws Exception {
        Server server = Server.firstStart("reload");
        String basic = server.file(Server.TRACKS + "basic.yml");
        // Inserts an apple reward of weight 5 directly under the rewards key of the saved
        // basic.yml, indented like the mod's own output. If the file had no "rewards:\n" line, the
        // replace would change nothing and the check below would fail.
        Files.write(server.dir.resolve(Server.TRACKS + "basic.yml"), basic.replace("rewards:\n",
                "rewards:\n    apple:\n        name: apple\n        commands:\n        - give {player} apple\n        weight: 5.0\n").getBytes(StandardCharsets.UTF_8));
        server.send("sr reload").expect("[to Server] \u00a72You've reloaded ShibaRewards!");
        Thread.sleep(500); // the reload runs on the mod's pool
        server.send("sr list rewards basic");
        // expect returns the whole reply line, so the rewards of basic are searched there for the
        // hand-added apple.
        assertTrue(server.expect("[to Server] ").contains("apple"));
        server.stop();
    }

    @Test
    void createSavesANewTrackWithItsWeightOnce() throws Exception {
        Server server = Server.firstStart("create");
        server.send("sr create daily 25").expect("Reward track daily has been created!");
        // The weight typed as 25 is saved as a double, 25.0.
        server.awaitFile(Server.TRACKS + "daily.yml", text -> text.contains("weight: 25.0"));
        // A second create for an existing name is refused; the check after stop shows the first
        // weight was not overwritten.
        server.send("sr create daily 50").expect("[to Server] Reward Track already exists!");
        // A weight that is not a number answers with the usage.
        server.send("sr create weekly lots").expect("[to Server] /shibarewards create <name> <weight>");
        server.stop();
        assertTrue(server.file(Server.TRACKS + "daily.yml").contains("weight: 25.0"));
        // file returns an empty string for a missing file, so this proves weekly.yml was never
        // created.
        assertEquals("", server.file(Server.TRACKS + "weekly.yml"));
    }

    @Test
    void addSavesARewardAndMoreCommandsToIt() throws Exception {
        Server server = Server.firstStart("add");
        // Everything after the weight, spaces included, becomes one command.
        server.send("sr add epic gem 5 give {player} emerald 3").expect("Reward gem was added to epic!");
        // Adding the same reward name again appends its command to the existing gem instead of
        // making a second reward.
        server.send("sr add epic gem 5 say {player} won").expect("Reward gem was added to epic!");
        // A non-numeric weight answers with the usage, as does a missing weight and command on the
        // next line; neither saves anything.
        server.send("sr add epic bad many say nothing").expect("[to Server] /shibarewards add <rewardtrack> <rewardname> <weight> <command>");
        server.send("sr add epic bad").expect("[to Server] /shibarewards add <rewardtrack> <rewardname> <weight> <command>");
        server.stop();
        String epic = server.file(Server.TRACKS + "epic.yml");
        // The saved reward gets the display item paper and an empty message by default, keeps both
        // commands in the order added, and has its weight 5 written as 5.0.
        assertTrue(epic.contains("    gem:\n        name: gem\n        displayItem: paper\n        commands:\n"
                + "        - give {player} emerald 3\n        - say {player} won\n        message: ''\n        weight: 5.0\n"), epic);
        assertTrue(!epic.contains("bad"), epic);
    }

    @Test
    void listPrintsTracksAndTheRewardsOfATrack() throws Exception {
        Server server = Server.firstStart("list");
        // The default tracks come back on one line, joined by commas with no spaces, in this
        // order.
        server.send("sr list tracks").expect("[to Server] basic,donator,epic,global,kit,negative");
        server.send("sr list rewards global");
        String rewards = server.expect("[to Server] ");
        assertTrue(rewards.contains("absorption") && rewards.contains("downfall"), rewards);
        server.stop();
    }

    @Test
    void setglobalSavesTheFlagOfAKnownTrack() throws Exception {
        Server server = Server.firstStart("setglobal");
        server.send("sr setglobal epic true").expect("You have set track epic global value to true!");
        // The flag is saved in the track file under the key isGlobal.
        server.awaitFile(Server.TRACKS + "epic.yml", text -> text.contains("isGlobal: true"));
        server.send("sr setglobal nosuch true").expect("[to Server] Reward Track doesn't exist!");
        server.stop();
        // An unknown track is refused, and the attempt does not create it.
        assertEquals("", server.file(Server.TRACKS + "nosuch.yml"));
    }

    @Test
    void updatemessageSavesTheMessageOfATrackOrAReward() throws Exception {
        Server server = Server.firstStart("updatemessage");
        // The track message is every word after the track name, here "Lucky you".
        server.send("sr updatemessage track epic Lucky you").expect("Track #epic default message has been updated!");
        // A reward message is stored with its {reward} placeholder unfilled; GiveTest shows
        // placeholders being filled when the message is sent.
        server.send("sr updatemessage reward epic gold Shiny {reward}").expect("epic track reward #gold message has been updated!");
        // A reward name the track lacks is refused.
        server.send("sr updatemessage reward epic ruby Red").expect("Reward ruby in track epic does not exist!");
        server.stop();
        String epic = server.file(Server.TRACKS + "epic.yml");
        // The reward message is matched right after gold's last command, give {player} gold_ingot
        // 32, so the gold reward is the one that got it, written without quotes.
        assertTrue(epic.contains("message: Lucky you\n") && epic.contains("- give {player} gold_ingot 32\n        message: Shiny {reward}\n"), epic);
    }

    @Test
    void tabCompletesEachWord() throws Exception {
        // Steve and Alex are online so that give can complete their names.
        Server server = Server.firstStart("tab", "Steve", "Alex");
        // Each pair holds console text ending in a tab, which makes the host print completions for
        // the text before it, and the expected words joined by single spaces. For "sr \t", the
        // space leaves an empty last word, so every subcommand is offered. For "sr add kit gem 2",
        // the typed 2 narrows the weight completion to 25.
        String[][] completions = {
                {"sr \t", "add create give reload updatemessage setglobal list help"},
                {"sr li\t", "list"},
                {"sr give \t", "Steve Alex global"},
                {"sr give St\t", "Steve"},
                {"sr give Steve \t", "basic donator epic global kit negative"},
                {"sr list \t", "tracks rewards"},
                {"sr list rewards ep\t", "epic"},
                {"sr updatemessage re\t", "reward"},
                {"sr setglobal kit \t", "true false"},
                {"sr create daily \t", "10 25 50 100"},
                {"sr add kit gem 2\t", "25"},
        };
        for (String[] completion : completions)
            assertEquals("[completions] " + completion[1], server.send(completion[0]).expect("[completions]"), completion[0]);
        server.stop();
    }
}
