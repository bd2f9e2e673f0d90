// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (not the real API): only the members this project calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Who runs a command: here always a player, with a permission level (0 to 4). */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public CommandSourceStack withPermission(int level) {
        return new CommandSourceStack(player, level);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void sendSystemMessage(Component message) {
        player.sendSystemMessage(message);
    }
}
