package soltavex.shibarewards;

import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Stream;

/** The host (stubs/) with the mod, in its own process on a folder under target/runs: console lines in, console text out. */
final class Server {
    /**
     * Relative to dir, the server's working folder.
     */
    static final String TRACKS = "config/shibarewards/rewardtracks/";

    final Path dir;
    /**
     * Written by the reader thread and read by the test thread, hence the synchronized
     * StringBuffer.
     */
    final StringBuffer transcript = new StringBuffer();
    private final Process process;
    private final Writer console;
    /**
     * expect() consumes lines from here, while transcript keeps every line.
     */
    private final BlockingQueue<String> output = new LinkedBlockingQueue<>();

    /** An empty folder for one run. */
    static Path folder(String name) throws IOException {
        Path dir = Paths.get("target", "runs", name).toAbsolutePath();
        if (Files.exists(dir))
            try (Stream<Path> files = Files.walk(dir)) {
                // Reverse order deletes files before their folders, because File.delete fails on a
                // folder that is not empty.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        return Files.createDirectories(dir);
    }

    /** Starts the server on a fresh folder: the mod saves its default tracks. */
    static Server firstStart(String name, String... args) throws Exception {
        return start(folder(name), args);
    }

    /** Starts the server and waits until the mod has loaded; -D arguments go to the JVM, the others name the players. */
    static Server start(Path dir, String... args) throws Exception {
        // Checked before starting, since the mod creates this folder on its first start.
        boolean fresh = !Files.exists(dir.resolve(TRACKS));
        Server server = new Server(dir, args);
        server.expect("Done");
        if (fresh)
            server.awaitFile(TRACKS + "basic.yml", text -> text.contains("weight: 90.0"));
        Thread.sleep(500); // the mod loads the track weights on its pool
        return server;
    }

    private Server(Path dir, String... args) throws IOException {
        this.dir = dir;
        List<String> command = new ArrayList<>(Arrays.asList(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path")));
        for (String arg : args)
            if (arg.startsWith("-D"))
                command.add(arg);
        command.add("net.minecraft.server.Main");
        for (String arg : args)
            if (!arg.startsWith("-D"))
                command.add(arg);
        ProcessBuilder builder = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true);
        builder.environment().put("LC_ALL", "C.UTF-8"); // the console prints formatting codes (\u00a7)
        process = builder.start();
        console = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                // readLine returns null once the process exits and its output closes.
                for (String line; (line = in.readLine()) != null; ) {
                    transcript.append(line).append('\n');
                    output.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        // A daemon thread, so a server that is still running cannot keep the test JVM alive.
        reader.setDaemon(true);
        reader.start();
    }

    Server send(String line) throws IOException {
        console.write(line + "\n");
        console.flush();
        return this;
    }

    /** The next line of output that contains the text. */
    String expect(String text) throws InterruptedException {
        return expect(text, 20);
    }

    String expect(String text, int seconds) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(seconds);
        // Lines that do not match are dropped, so a later expect cannot see them. Once the time
        // has run out, poll returns null right away.
        for (String line; (line = output.poll(end - System.nanoTime(), TimeUnit.NANOSECONDS)) != null; )
            if (line.contains(text))
                return line;
        // fail always throws; the return only satisfies the compiler.
        return fail("no line with \"" + text + "\" in:\n" + transcript);
    }

    String file(String path) throws IOException {
        Path file = dir.resolve(path);
        // A missing file reads as "", so tests can assert that a file was never created.
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    void awaitFile(String path, Predicate<String> ready) throws Exception {
        // Polls up to 200 times at 100 ms, about 20 seconds.
        for (int i = 0; i < 200 && !ready.test(file(path)); i++)
            Thread.sleep(100);
        if (!ready.test(file(path)))
            fail(path + " is not as awaited:\n" + file(path) + "\nconsole:\n" + transcript);
    }

    /** Types stop and waits for the server to exit; returns what it printed. */
    String stop() throws Exception {
        send("stop");
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            fail("the server did not stop:\n" + transcript);
        }
        // Gives the reader thread time to append the last lines before the exit.
        Thread.sleep(100);
        return transcript.toString();
    }
}
