// Stand-in for Minecraft's GpuDevice: hands out the command encoder; there is no GPU.
package com.mojang.blaze3d.systems;

public class GpuDevice {
    private final CommandEncoder encoder = new CommandEncoder();

    public CommandEncoder createCommandEncoder() {
        return encoder;
    }
}
