/*
 * Mixin accessor that generates a setter for field_1839 on class_315; @Mutable lets the setter
 * assign it even if declared final.
 */
package eu.vallalor.tapemouse.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_304;
import net.minecraft.class_315;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Environment(EnvType.CLIENT)
@Mixin(class_315.class)
public interface GameOptionsAccessor {
    @Accessor("field_1839")
    @Mutable
    void tapemouse$setAllKeys(class_304[] allKeys);
}
