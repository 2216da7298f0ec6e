/*
 * Checks that a first start writes the six default tracks with their known weights, global flag
 * and commands, and that a later start on the same folder reads them back without loss. The first
 * server is stopped before its files are read. The second run saves every track again by setting
 * its global flag to the value it already has, and each rewritten file must equal the first run's
 * text exactly.
 */
package soltavex.shibarewards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class StartTest {
    private static final String[] DEFAULT_TRACKS = {"basic", "epic", "donator", "negative", "global", "kit"};

    @Test
    void firstStartSavesTheDefaultTracksAndTheNextStartReadsThemBack() throws Exception {
        Server server = Server.firstStart("start", "Steve");
        server.stop();
        Map<String, String> saved = new HashMap<>();
        for (String track : DEFAULT_TRACKS)
            saved.put(track, server.file(Server.TRACKS + track + ".yml"));
        assertTrue(saved.get("basic").contains("weight: 90.0") && saved.get("basic").contains("- give {player} stone"), saved.get("basic"));
        assertTrue(saved.get("epic").contains("weight: 10.0") && saved.get("epic").contains("- give {player} diamond 32"), saved.get("epic"));
        assertTrue(saved.get("global").contains("isGlobal: true") && saved.get("global").contains("- toggledownfall"), saved.get("global"));
        assertTrue(saved.get("kit").contains("- give {player} iron_pickaxe") && saved.get("kit").contains("- give {player} log 64"), saved.get("kit"));

        // the next start reads them back: saving each track again writes the same file
        Server again = Server.start(server.dir, "Steve");
        for (String track : DEFAULT_TRACKS)
            again.send("sr setglobal " + track + " " + track.equals("global")).expect("You have set track " + track);
        again.stop();
        for (String track : DEFAULT_TRACKS)
            assertEquals(saved.get(track), again.file(Server.TRACKS + track + ".yml"), track);
    }
}
