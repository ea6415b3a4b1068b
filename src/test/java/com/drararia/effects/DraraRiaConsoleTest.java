package com.drararia.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.drararia.TestGame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import org.junit.jupiter.api.Test;

/** /drararia typed at the dedicated server's console: replies print as their key and arguments. */
class DraraRiaConsoleTest {
    @Test
    void typedCommandsPrintTheirReplies() throws InterruptedException {
        String typed = "drararia effects Steve toxic 55\ndrararia effects Steve toxic 101\ndrararia effects Steve\n";
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            TestGame.SERVER.runServer(new ByteArrayInputStream(typed.getBytes(StandardCharsets.UTF_8)));
        } finally {
            System.setOut(console);
        }
        assertEquals(List.of("commands.drararia.set.toxic Steve 55",
                "Integer must not be more than 100, found 101 at position 29: ...eve toxic <--[HERE]",
                "commands.drararia.show Steve 55 0"), out.toString(StandardCharsets.UTF_8).lines().toList());
    }
}
