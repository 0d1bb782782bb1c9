/*
 * Checks the client blackout through two mixins driven by hand, with no transformer applied.
 * StopLoadingScreenMixin's login and respawn handlers, fed packets for a given dimension, set or
 * clear the static ScreenBlackoutHandler.isBlackedOut flag, and later server ticks clear it.
 * BlackoutScreenMixin's handlers cancel text and background drawing and force pausing off while
 * the flag is set. The mixin's class bytes are re-parented onto each screen class, and its private
 * handlers are called by name through reflection. The flag is static and shared, so tests assign
 * it directly before asserting.
 */
package com.evvator.createconfigured.mixin;

import static com.evvator.createconfigured.client.ScreenBlackoutHandler.isBlackedOut;
import static org.junit.jupiter.api.Assertions.*;

import com.evvator.createconfigured.TestHost;
import com.evvator.createconfigured.client.*;
import com.google.gson.JsonParser;

import java.util.*;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.*;
import net.minecraft.resources.*;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.mixin.injection.callback.*;

class ScreenBlackoutTest {
    private final TestHost host = new TestHost();

    /**
     * Takes any declared method with that name, whatever its parameters, so handler names must not
     * be overloaded. A missing name throws NoSuchElementException from get. setAccessible lets
     * private mixin handlers be called.
     */
    private static void call(Object self, String handler, Object... args) throws Exception {
        var m = Arrays.stream(self.getClass().getDeclaredMethods()).filter(h -> h.getName().equals(handler)).findAny().get();
        m.setAccessible(true);
        m.invoke(self, args);
    }

    private void join(String dimension, boolean respawn) throws Exception {
        var info = new CommonPlayerSpawnInfo(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
        // The CallbackInfo is non-cancellable. The tick that follows is the first one counted
        // after the join, which the 42-tick test relies on.
        call(new StopLoadingScreenMixin(), respawn ? "onRespawn" : "onLogin",
                respawn ? new ClientboundRespawnPacket(info) : new ClientboundLoginPacket(0, info), new CallbackInfo("", false));
        host.server.tick();
    }

    /** The mixin merged into a subclass of screen, as the transformer merges it into Screen. */
    private Object merged(Class<?> screen) throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(BlackoutScreenMixin.class.getResourceAsStream("BlackoutScreenMixin.class")).accept(node, 0);
        // Swapping only superName would leave the constructor's super() call aimed at the mixin's
        // declared parent, so every <init> call's owner is rewritten to the new parent too.
        node.superName = Type.getInternalName(screen);
        node.methods.forEach(m -> m.instructions.forEach(i -> {
            if (i instanceof MethodInsnNode call && call.name.equals("<init>")) call.owner = node.superName;
        }));
        // Flag 0 computes no frames or max stack sizes; the values read in are written back as
        // they were, and only call owners have changed.
        ClassWriter out = new ClassWriter(0);
        node.accept(out);
        byte[] b = out.toByteArray();
        // A fresh child loader per call lets the same class name be defined once per screen. Its
        // parent is the test's loader, so the screen and mod classes resolve.
        return new ClassLoader(getClass().getClassLoader()) {
            final Class<?> merged = defineClass(null, b, 0, b.length);
        }.merged.getConstructor().newInstance();
    }

    @Test
    void levelsZeroAndOneBlackOut42TicksOthersClear() throws Exception {
        join("createconfigured:liminal_zone", true);
        // Forty ticks plus the one inside join make 41 after the respawn, still dark.
        host.server.tick(40);
        assertTrue(isBlackedOut);
        // The second join restarts the count, since 82 ticks after the first one it is still dark;
        // old_habitable under another namespace blacks out too.
        join("x:old_habitable", false);
        host.server.tick(40);
        assertTrue(isBlackedOut);
        // The 42nd tick after the last join clears the flag.
        host.server.tick();
        assertFalse(isBlackedOut);
        // The flag is forced on to show that joining another dimension clears it; liminal_zone_2
        // shows that a matching prefix is not enough.
        isBlackedOut = true;
        join("x:liminal_zone_2", true);
        assertFalse(isBlackedOut);
    }

    @Test
    void blackoutPaintsLoadingScreensAndStopsPausing() throws Exception {
        var screens = List.of(merged(LevelLoadingScreen.class), merged(ReceivingLevelScreen.class), merged(GlitchErrorScreen.class));
        for (boolean blackout : List.of(true, false)) {
            isBlackedOut = blackout;
            // A fresh frame per flag value, so the fill count below covers only this pass.
            GuiGraphics frame = new GuiGraphics(host.client(), 320, 240);
            for (Object self : screens) {
                for (String handler : List.of("killScreenText", "killDirtBackground")) {
                    var ci = new CallbackInfo("", true);
                    call(self, handler, frame, 0, 0, 1F, ci);
                    // The merged class extends the screen it was given, so instanceof picks out
                    // the glitch screen; on it neither handler cancels, even in blackout.
                    assertEquals(blackout && !(self instanceof GlitchErrorScreen), ci.isCancelled());
                }
            }
            var pause = new CallbackInfoReturnable<Boolean>("", true);
            call(screens.get(2), "disablePauseDuringBlackout", pause);
            // Under blackout the handler forces a false return; otherwise it sets nothing and
            // getReturnValue gives null.
            assertEquals(blackout ? false : null, pause.getReturnValue());
            // Four fills under blackout (two loading screens times two handlers), each covering
            // the whole 320 by 240 frame; the glitch screen adds none.
            assertEquals(Collections.nCopies(blackout ? 4 : 0, "[0, 0, 320, 240, -16777216]"), frame.fills.stream().map(Arrays::toString).toList());
        }
    }

    @Test
    void mixinTargetsTheLoadingScreensWhoseOwnRenderDrawsAfterTheBase() throws Exception {
        ClassNode node = new ClassNode();
        new ClassReader(BlackoutScreenMixin.class.getResourceAsStream("BlackoutScreenMixin.class")).accept(node, 0);
        // @Mixin is kept only in the class file, so it sits in invisibleAnnotations. ASM stores
        // annotation values as alternating names and values, so index 1 is the first attribute's
        // value, here the list of target Types.
        List<?> targets = (List<?>) node.invisibleAnnotations.get(0).values.get(1);
        for (Class<?> screen : List.of(LevelLoadingScreen.class, ReceivingLevelScreen.class)) {
            // Throws NoSuchMethodException unless the screen class declares render itself, so a
            // screen that only inherits render fails the test.
            screen.getDeclaredMethod("render", GuiGraphics.class, int.class, int.class, float.class);
            assertTrue(targets.contains(Type.getType(screen)), screen.getSimpleName());
        }
    }

    @Test
    void metadataListsConfigNamingBothMixins() throws Exception {
        // The regex keeps only the quoted config value that follows [[mixins]].
        String config = read("META-INF/neoforge.mods.toml").replaceAll("(?s).*\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\".*", "$1");
        var json = JsonParser.parseString(read(config)).getAsJsonObject();
        // Joining package and the client array's JSON text checks both at once, including the
        // order of the two mixin names.
        assertEquals(getClass().getPackageName() + "[\"BlackoutScreenMixin\",\"StopLoadingScreenMixin\"]", json.get("package").getAsString() + json.get("client"));
    }

    private String read(String resource) throws Exception {
        // Resources are looked up from the classpath root, and the bytes are decoded with the
        // platform's default charset.
        return new String(getClass().getResourceAsStream("/" + resource).readAllBytes());
    }
}
