package net.velrivex.pis;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import net.velrivex.stub.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test class inside Robolectric with the stand-in server up over stubs/data. The server
 * starts before the first test of a class, before Robolectric sets up a test's environment.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
    }

    /** Restarts the server over another data folder. */
    protected static void serve(Path data) {
        server = StubServer.start(data);
    }

    /** A copy of stubs/data with one file's records replaced, for a test that brings its own data. */
    protected static Path dataWith(String file, String json) throws IOException {
        Path copy = Files.createTempDirectory("stub-data");
        try (DirectoryStream<Path> files = Files.newDirectoryStream(Paths.get(System.getProperty("stub.data")), "*.json")) {
            for (Path source : files) {
                Files.copy(source, copy.resolve(source.getFileName()));
            }
        }
        Files.write(copy.resolve(file), json.getBytes(StandardCharsets.UTF_8));
        return copy;
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }
}
