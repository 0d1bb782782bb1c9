/*
 * Checks how the two mod mobs are drawn and animated on the client. After it spawns both and runs
 * a tick, it inspects the render types requested, the texture each resolves to and the lifeform's
 * shadow radius. It then drives the lifeform's animation from idle to chase to scare by setting
 * the player's sighting count and turning the player toward it.
 */
package com.evvator.createconfigured.client;

import static org.junit.jupiter.api.Assertions.*;

import com.evvator.createconfigured.TestHost;
import com.evvator.createconfigured.entity.*;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.*;

import org.junit.jupiter.api.Test;

class EntityModelsTest {
    private final TestHost host = new TestHost();

    /**
     * Creates the mob in the player's level at x 0.5, y 64 and the given z with yaw 0. Adding it
     * lets the next server tick send it to the client.
     */
    private Mob spawn(EntityType<? extends Mob> type, double z) {
        Mob mob = type.create(host.player.level());
        mob.moveTo(0.5, 64, z, 0, 0);
        host.player.level().addFreshEntity(mob);
        return mob;
    }

    /**
     * Finds the lifeform's client copy by entity id and returns the raw animation names on its
     * MainController; the cast fails for any other entity type.
     */
    private List<String> animation(Mob entity) {
        var mirror = (LifeformEntity) host.client().level.getMirror(entity.getId());
        return mirror.getAnimatableInstanceCache().getManagerForId(mirror.getId()).getAnimationControllers()
                .get("MainController").getCurrentRawAnimation().getAnimationNames();
    }

    @Test
    void rendersThroughModelsAndAnimatesByState() throws Exception {
        Mob lifeform = spawn(ModEntities.LIFEFORM.get(), -5.5);
        spawn(ModEntities.SMILER.get(), 20.5);
        host.server.tick();

        var drawn = host.client().renderBuffers.requested;
        // The smiler is expected on the eyes render type and the lifeform on entity cutout without
        // culling, each with its own texture.
        assertTrue(drawn.contains(RenderType.eyes(ResourceLocation.parse("createconfigured:textures/entity/smiler.png"))));
        assertTrue(drawn.contains(RenderType.entityCutoutNoCull(ResourceLocation.parse("createconfigured:textures/entity/lifeform.png"))));
        // Every requested render type must name a texture that the texture manager has loaded
        // under that same location.
        drawn.forEach(t -> assertEquals(t.texture(), ((SimpleTexture) host.client().getTextureManager().getTexture(t.texture())).location()));
        // shadowRadius is not public, so reflection reads it from the renderer the client picks
        // for the lifeform's copy.
        var shadow = EntityRenderer.class.getDeclaredField("shadowRadius");
        shadow.setAccessible(true);
        assertEquals(0.5F, shadow.get(host.client().getEntityRenderer(host.client().level.getMirror(lifeform.getId()))));

        assertEquals(List.of("lifeform.idle"), animation(lifeform));
        // Three earlier sightings, plus a turn to yaw 180 that faces the lifeform at z -5.5, give
        // the chase after ten ticks and the scare after ten more.
        host.player.getPersistentData().putInt("LifeformSpottedCount", 3);
        host.player.moveTo(0.5, 64, 0.5, 180, 0);
        host.server.tick(10);
        assertEquals(List.of("lifeform.chase"), animation(lifeform));
        host.server.tick(10);
        assertEquals(List.of("lifeform.scare"), animation(lifeform));
    }
}
