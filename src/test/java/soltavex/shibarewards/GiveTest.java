/*
 * Tests the give subcommand end to end. It covers draws from tracks, the reward commands the host
 * prints as "[ran] ..." because nothing registers them, the messages players receive, the cache
 * kept for players whose inventory is full, and the rewards metric. Some tests draw from the
 * default tracks of a first start; others write tiny tracks by hand with withTracks, track and
 * reward, so weights and messages are exact. Totals are counted in the transcript returned by
 * stop.
 */
package soltavex.shibarewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Scanner;

import org.junit.jupiter.api.Test;

class GiveTest {
    /**
     * This is the cache of rewards held back for a full inventory, relative to the run folder;
     * tests wait on its count of playerUUID keys.
     */
    private static final String CACHE = "config/shibarewards/rewardcache.yml";

    /** A folder whose tracks are written by hand, each one "name", then its YAML after "name.yml". */
    private static Path withTracks(String run, String... tracks) throws Exception {
        // folder wipes any earlier run first. Because the tracks folder then exists, Server.start
        // does not wait for the default tracks to be saved.
        Path dir = Server.folder(run);
        Files.createDirectories(dir.resolve(Server.TRACKS));
        // Arguments come in pairs, name then YAML, so an odd count runs past the end of the array.
        for (int i = 0; i < tracks.length; i += 2)
            Files.write(dir.resolve(Server.TRACKS + tracks[i] + ".yml"), tracks[i + 1].getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    private static String track(String message, String rewards) {
        // The message is single-quoted, so an empty one is written as '', the same form the mod
        // saves.
        return "weight: 1.0\nmessage: '" + message + "'\nrewards:\n" + rewards;
    }

    /**
     * Builds one reward whose only command gives the player an item of the reward's name. For
     * example, reward("anvil", 0, "") writes "weight: 0.0", because a double concatenates with its
     * decimal.
     */
    private static String reward(String name, double weight, String message) {
        return "    " + name + ":\n        name: " + name + "\n        commands:\n        - give {player} " + name
                + "\n        message: '" + message + "'\n        weight: " + weight + "\n";
    }

    /**
     * Splitting with limit -1 keeps trailing empty strings, so a match at the very end still
     * counts, and quote makes brackets literal. For example, count("a[x]b[x]", "[x]") splits into
     * "a", "b", "" and gives 2.
     */
    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    void giveDrawsFromTheTrackQuantityTimesAndTellsThePlayer() throws Exception {
        Server server = Server.firstStart("give", "Steve");
        // The quantity 3 draws three times from epic.
        server.send("sr give Steve epic 3");
        // Because expect skips non-matching lines, this loop passes only if each draw's command
        // and message are printed in turn before the next draw's command.
        for (int i = 0; i < 3; i++) {
            // Every epic reward gives 32 of an item, but the message names the reward, so gold
            // pairs with gold_ingot.
            assertTrue(server.expect("[ran] ").matches("\\[ran] give Steve (diamond|gold_ingot|emerald) 32"));
            assertTrue(server.expect("[to Steve] ").matches("\\[to Steve] \u00a72You have won a (diamond|gold|emerald) reward!"));
        }
        // The quantity may be left out; an offline name is refused in dark red (§4).
        server.send("sr give Notch epic").expect("[to Server] \u00a74Player: Notch does not exist!");
        server.send("sr give Steve nosuch").expect("[to Server] \u00a74Reward track nosuch does not exist!");
        // A quantity that is not a number answers with the usage.
        server.send("sr give Steve epic lots").expect("[to Server] /shibarewards give <player> <rewardtrack> <quantity>");
        server.stop();
    }

    @Test
    void giveWithoutATrackDrawsByTheTrackWeightsRightAfterTheFirstStart() throws Exception {
        Server server = Server.firstStart("givetrackless", "Steve");
        // No track is named, so each give picks a track by the track weights.
        for (int i = 0; i < 20; i++)
            server.send("sr give Steve");
        String output = server.stop();
        // Each of the 20 gives sends Steve exactly one message.
        assertEquals(20, count(output, "[to Steve] "), output);
        // basic, saved last, weighs 90 of 104
        assertTrue(output.matches("(?s).*\\[ran] give Steve (stone|coal|iron_ingot)\n.*"), output);
    }

    @Test
    void giveToEveryPlayerAndGlobally() throws Exception {
        Server server = Server.firstStart("giveall", "Steve", "Alex");
        // @a gives one epic draw to each online player.
        server.send("sr give @a epic");
        // The target global with the global track makes one draw for the whole server.
        server.send("sr give global global");
        // The host reads the console one line at a time, so this reply arrives only after both
        // give lines were handled.
        server.send("sr list tracks").expect("[to Server] basic");
        String output = server.stop();
        // Each player gets two messages: one from the @a draw and one from the global draw.
        assertEquals(2, count(output, "[to Steve] "), output);
        assertEquals(2, count(output, "[to Alex] "), output);
        // Exactly one of these two global commands ran, and only once, even with two players
        // online.
        assertEquals(1, count(output, "[ran] effect @a minecraft:absorption 300") + count(output, "[ran] toggledownfall"), output);
    }

    @Test
    void aFullInventoryCachesTheRewardUntilThereIsRoom() throws Exception {
        // This is a single track, one, with one apple reward of weight 1 and no messages.
        Path dir = withTracks("cache", "one", track("", reward("apple", 1, "")));
        // NAME:full starts that player with a full inventory.
        Server server = Server.start(dir, "Alex:full", "Steve:full");
        server.send("sr give Alex one").send("sr give Steve one");
        // Both rewards are cached under their players' UUIDs.
        server.awaitFile(CACHE, text -> count(text, "playerUUID") == 2);
        // Nothing was given while both inventories were full.
        assertFalse(server.transcript.toString().contains("[ran]"), server.transcript.toString());
        // The host's clear marks Alex's inventory as having room.
        server.send("clear Alex");
        // every 30 seconds: Alex has room, Steve is still full
        server.expect("[ran] give Alex apple", 45);
        // In the same pass, Steve, who is still full, is told to free space (§b).
        server.expect("[to Steve] \u00a7bYou have a full inventory, free up space to receive your rewards", 5);
        server.send("save-all");
        // After save-all, only Steve's entry is left in the cache file.
        server.awaitFile(CACHE, text -> count(text, "playerUUID") == 1);
        server.stop();
        // Keeps the Steve-only cache text to compare after the second run.
        String cache = server.file(CACHE);

        // Steve's entry, first in the file, waits while he is offline; Alex's after it is still given
        Server again = Server.start(dir, "Alex:full");
        again.send("sr give Alex one");
        // Alex's new entry joins Steve's kept entry.
        again.awaitFile(CACHE, text -> count(text, "playerUUID") == 2);
        again.send("clear Alex").expect("[ran] give Alex apple", 45);
        again.send("save-all");
        again.awaitFile(CACHE, text -> count(text, "playerUUID") == 1);
        again.stop();
        // Giving Alex's reward removes only his entry, leaving the file exactly as it was saved in
        // the first run.
        assertEquals(cache, again.file(CACHE));
    }

    @Test
    void theRewardsMetricShowsWhatWasGiven() throws Exception {
        int port;
        // Port 0 lets the system choose a free port, and the socket is closed again so the port is
        // free for the metrics endpoint.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // A -D argument goes to the server JVM rather than naming a player.
        Server server = Server.start(withTracks("metrics", "one", track("", reward("apple", 1, ""))),
                "-Dshibapi.metrics.port=" + port, "Steve");
        // Only the first of the two messages is awaited before scraping.
        server.send("sr give Steve one 2").expect("[to Steve] ");
        HttpURLConnection scrape = (HttpURLConnection) new URL("http://localhost:" + port + "/metrics").openConnection();
        // The \A delimiter makes next return the whole response body.
        try (InputStream in = scrape.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            String metrics = text.next();
            // The counter is labeled by reward name and reads 2.0 after the two apple draws.
            assertTrue(metrics.contains("shibarewards_rewards{name=\"apple\",} 2.0"), metrics);
        }
        server.stop();
    }

    @Test
    void theMessageIsTheRewardsElseTheTracksElseTheDefault() throws Exception {
        Server server = Server.start(withTracks("messages",
                "both", track("Track {track}", reward("apple", 1, "Reward {reward} of {track}")),
                "trackonly", track("Track {track} for {player}", reward("apple", 1, "")),
                "neither", track("", reward("apple", 1, ""))), "Steve");
        // The reward's own message wins, with {reward} and {track} filled in.
        server.send("sr give Steve both").expect("[to Steve] Reward apple of both");
        // An empty reward message falls back to the track's, here with {track} and {player} filled
        // in.
        server.send("sr give Steve trackonly").expect("[to Steve] Track trackonly for Steve");
        // With both messages empty, the default is sent, with the reward name placed unchanged
        // after "a".
        server.send("sr give Steve neither").expect("[to Steve] \u00a72You have won a apple reward!");
        server.stop();
    }

    @Test
    void aRewardOfWeightZeroIsNeverDrawn() throws Exception {
        // anvil has weight 0 beside apple's weight of 1.
        Server server = Server.start(withTracks("weightzero",
                "zero", track("", reward("apple", 1, "") + reward("anvil", 0, ""))), "Steve");
        server.send("sr give Steve zero 30");
        // As with the @a test, this reply arrives only after the 30 draws were handled.
        server.send("sr list tracks").expect("[to Server] zero");
        String output = server.stop();
        // Every one of the 30 draws gave apple, and anvil never appears in the output at all.
        assertEquals(30, count(output, "[ran] give Steve apple"), output);
        assertFalse(output.contains("anvil"), output);
    }
}
