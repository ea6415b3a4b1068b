package com.drararia.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drararia.TestGame;
import com.drararia.block.DraraRiaBlocks;
import com.drararia.fog.MistFog;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.Test;

/** The /drararia subcommands, run through the server's dispatcher as the loader registered them, and lines typed at its console. */
class DraraRiaCommandsTest {
    private static final CommandSourceStack STEVE = TestGame.SERVER.createCommandSourceStack().withEntity(TestGame.PLAYER);

    /** A command run by the dispatcher: replies go to the source's CommandSource, here the dedicated server's console (stdout). */
    private static String run(CommandSourceStack source, String command) throws CommandSyntaxException {
        return printed(() -> TestGame.SERVER.getCommands().getDispatcher().execute(command, source));
    }

    /** What the dedicated server prints while the action runs. */
    private static String printed(Console action) throws CommandSyntaxException {
        PrintStream console = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
        try {
            action.run();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        } finally {
            System.setOut(console);
        }
        return out.toString(StandardCharsets.UTF_8).trim();
    }

    private interface Console {
        void run() throws CommandSyntaxException, InterruptedException;
    }

    @Test
    void theConsoleAnswersTypedLines() throws CommandSyntaxException {
        // no "stop": the server keeps running for the other tests; the console returns at the end of its input
        String typed = "help\nnosuchcommand\ndrararia effects Steve toxic 101\n";
        List<String> lines = printed(() -> TestGame.SERVER.runServer(new ByteArrayInputStream(typed.getBytes(StandardCharsets.UTF_8)))).lines().toList();
        assertTrue(lines.contains("/drararia"), lines.toString());
        assertTrue(lines.stream().anyMatch(line -> line.startsWith("Unknown or incomplete command")), lines.toString());
        assertEquals("Integer must not be more than 100, found 101 at position 29: ...eve toxic <--[HERE]", lines.get(lines.size() - 1));
    }

    private static void moveTo(int x, int y, int z) {
        TestGame.PLAYER.teleportTo(TestGame.LEVEL, x + 0.5, y, z + 0.5, 0.0F, 0.0F);
    }

    @Test
    void effectsSetsValuesThatShowReadsBack() throws CommandSyntaxException {
        assertEquals("commands.drararia.set.toxic Steve 40", run(STEVE, "drararia effects Steve toxic 40"));
        assertEquals("commands.drararia.set.pollution Steve 7", run(STEVE, "drararia effects Steve pollution 7"));
        assertEquals("commands.drararia.show Steve 40 7", run(STEVE, "drararia effects Steve"));
    }

    @Test
    void badInputLowPermissionAndNoPlayerAreRefused() {
        int toxic = DraraRiaAttachments.getToxic(TestGame.PLAYER);
        assertThrows(CommandSyntaxException.class, () -> run(STEVE, "drararia effects Steve toxic 101"));
        assertEquals(toxic, DraraRiaAttachments.getToxic(TestGame.PLAYER));
        assertThrows(CommandSyntaxException.class, () -> run(STEVE, "drararia effects Nobody"));
        assertThrows(CommandSyntaxException.class, () -> run(STEVE, "drararia lake"));
        assertThrows(CommandSyntaxException.class, () -> run(STEVE.withPermission(1), "drararia effects Steve"));
        // The console itself has no player to stand for.
        assertThrows(CommandSyntaxException.class, () -> run(TestGame.SERVER.createCommandSourceStack(), "drararia spire"));
    }

    @Test
    void centerFindsAMistSeaCentreAndTpLandsOnItsSpire() throws CommandSyntaxException {
        moveTo(5000, 60, 5000);
        String[] reply = run(STEVE, "drararia center").split(" ");
        assertEquals("commands.drararia.center", reply[0]);
        BlockPos center = new BlockPos(Integer.parseInt(reply[1]), 14, Integer.parseInt(reply[2]));
        assertTrue(TestGame.LEVEL.getBiome(center).is(MistFog.MIST_SEAS_TAG));
        assertEquals(Math.round(Math.hypot(center.getX() - 5000, center.getZ() - 5000)), Long.parseLong(reply[3]));
        // The stand-in generates no terrain or features, so the spire is raised there with the mod's spire command.
        moveTo(center.getX(), 60, center.getZ());
        assertEquals("commands.drararia.spire", run(STEVE, "drararia spire"));
        moveTo(5000, 60, 5000);
        assertEquals("commands.drararia.center.tp " + reply[1] + " " + reply[2], run(STEVE, "drararia center tp"));
        BlockPos at = TestGame.PLAYER.blockPosition();
        assertEquals(center.getX(), at.getX());
        assertEquals(center.getZ(), at.getZ());
        // One block of air above the top of the spire column, over the mist heart at y 64.
        assertTrue(at.getY() > 64 && TestGame.LEVEL.getBlockState(at.below()).isAir() && !TestGame.LEVEL.getBlockState(at.below(2)).isAir());
    }

    @Test
    void acidlakeCountsAcidAndPointsAtTheClosest() throws CommandSyntaxException {
        moveTo(-3000, 0, -3000);
        assertEquals("commands.drararia.acidlake.none 96 2", run(STEVE, "drararia acidlake"));
        TestGame.LEVEL.setBlock(new BlockPos(-2990, 10, -2990), DraraRiaBlocks.ACID.get().defaultBlockState(), 2);
        TestGame.LEVEL.setBlock(new BlockPos(-2996, 0, -3000), DraraRiaBlocks.ACID.get().defaultBlockState(), 2);
        assertEquals("commands.drararia.acidlake -2996 0 -3000 4 2 96", run(STEVE, "drararia acidlake"));
    }
}
