// Stand-in for Minecraft's text formattings: aqua, green, red and gray. The stand-in draws no colour.
package net.minecraft;

public enum class_124 {
    field_1075,
    field_1060,
    field_1061,
    field_1080
}
