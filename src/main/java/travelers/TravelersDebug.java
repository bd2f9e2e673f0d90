/*
 * Defines the command "travelers rendering <debugType>" and the static flags it flips. Each known
 * type inverts one boolean and replies with an update message; an unknown type changes nothing and
 * replies with an unknown message. The builder is only built here; ServerGameEvents registers it
 * with the dispatcher. The flags are plain static fields, so all code in the same JVM reads the
 * same values.
 */
package travelers;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class TravelersDebug {


    /**
     * Permission level 2 is the usual operator level; sources below it can neither run nor be
     * offered the command.
     */
    public static final LiteralArgumentBuilder<CommandSourceStack> debugCommand = Commands.literal("travelers").requires((source) -> {
        return source.hasPermission(2);
    }).then(Commands.literal("rendering").then(Commands.argument("debugType", StringArgumentType.greedyString()).suggests((context, builder) -> builder.suggest("path")
            .suggest("goal").suggest("travelers_only").suggest("chunkrender").suggest("collisionbox").suggest("water").suggest("chunkborder").suggest("heightmap").suggest("neighbours").suggest("structures").suggest("light").suggest("worldgen").suggest("solidface").suggest("skylight").buildFuture()).executes((context) -> {
        // The argument is a greedy string, so it holds the rest of the input including spaces;
        // "water extra" matches no case and falls to the default branch.
        String debugType = context.getArgument("debugType", String.class);
        switch (debugType) {
            case "travelers_only":
                // Each case inverts its flag, so running "travelers rendering water" twice turns
                // debugWater on and then off again.
                onlyDebugTLAnimals = !TravelersDebug.onlyDebugTLAnimals;
                break;
            case "skylight": {
                debugSkyLight = !TravelersDebug.debugSkyLight;
                break;
            }
            case "solidface": {
                debugSolidFace = !TravelersDebug.debugSolidFace;
                break;
            }
            case "worldgen": {
                debugWorldGenAttempt = !TravelersDebug.debugWorldGenAttempt;
                break;
            }
            case "structures": {
                debugStructures = !TravelersDebug.debugStructures;
                break;
            }
            case "light": {
                debugLight = !TravelersDebug.debugLight;
                break;
            }
            case "neighbours": {
                // The keyword is spelled "neighbours" while the field is debugNeighbors.
                debugNeighbors = !TravelersDebug.debugNeighbors;
                break;
            }
            case "heightmap": {
                debugHeightMap = !TravelersDebug.debugHeightMap;
                break;
            }
            case "chunkborder": {
                debugChunkBorder = !TravelersDebug.debugChunkBorder;
                break;
            }
            case "water": {
                debugWater = !TravelersDebug.debugWater;
                break;
            }
            case "path": {
                debugPath = !TravelersDebug.debugPath;
                break;
            }
            case "goal": {
                debugGoal = !TravelersDebug.debugGoal;
                break;
            }
            case "chunkrender": {
                debugChunkRender = !TravelersDebug.debugChunkRender;
                break;
            } case "collisionbox": {
                debugCollisionBox = !TravelersDebug.debugCollisionBox;
                break;
            }
            default: {
                // Nothing is toggled for an unknown type; only the reply differs from the success
                // path.
                context.getSource().sendSystemMessage(Component.literal("TL > ").withStyle(ChatFormatting.RED).append(Component.translatable("command.newworld.debug.unknown")).withStyle(ChatFormatting.GRAY));
                return 0;
            }
        }
        context.getSource().sendSystemMessage(Component.literal("TL > ").withStyle(ChatFormatting.RED).append(Component.translatable("command.newworld.debug.update")).withStyle(ChatFormatting.GRAY));
        // The success branch and the unknown branch both return 0 as the command result.
        return 0;
    })));
    /**
     * Initial states: only debugPath starts switched on.
     */
    public static boolean onlyDebugTLAnimals = false;
    public static boolean debugPath = true;
    public static boolean debugGoal = false;
    public static boolean debugWater = false;
    public static boolean debugChunkBorder = false;
    public static boolean debugHeightMap = false;
    public static boolean debugCollisionBox = false;
    public static boolean debugNeighbors = false;
    public static boolean debugStructures = false;
    public static boolean debugLight = false;
    public static boolean debugWorldGenAttempt = false;
    public static boolean debugSolidFace = false;
    public static boolean debugChunkRender = false;

    public static boolean debugSkyLight = false;
}
