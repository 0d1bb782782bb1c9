// Stand-in for Minecraft's Player: game mode, abilities, messages and right-clicking entities.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
    private final Abilities abilities = new Abilities();
    private GameType gameMode = GameType.SURVIVAL;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    /**
     * Fixed standing eye height; Minecraft's changes with pose, such as when crouching.
     */
    @Override public float getEyeHeight() { return 1.62F; }

    public Abilities getAbilities() { return abilities; }

    public GameType gameMode() { return gameMode; }

    public void setGameMode(GameType mode) {
        this.gameMode = mode;
        abilities.instabuild = mode == GameType.CREATIVE;
    }

    public boolean isCreative() { return gameMode == GameType.CREATIVE; }
    @Override public boolean isSpectator() { return gameMode == GameType.SPECTATOR; }

    public abstract void sendSystemMessage(Component message);

    /** overlay: the action bar, else the chat. */
    public abstract void displayClientMessage(Component message, boolean overlay);

    /** Right-click on an entity: the event may cancel it and name the result. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(this, hand, target));
        // If the event is not cancelled, it returns PASS and never calls the target's own
        // interaction, unlike Minecraft.
        return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
    }
}
