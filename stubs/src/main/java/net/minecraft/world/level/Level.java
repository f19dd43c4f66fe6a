// Stand-in for Minecraft's Level: a world of block states with light, chunks, a biome, a scoreboard and
// registries. Where sounds, particles and fireworks go is up to the side that runs it (the client).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.TickRateManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.FireworkExplosion;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Long, LevelChunk> chunks = new HashMap<>();
    private final Map<BlockPos, Container> chests = new HashMap<>();
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Scoreboard scoreboard = new Scoreboard();
    private final TickRateManager tickRateManager = new TickRateManager();
    private Holder<Biome> biome = new Holder.Reference<>(ResourceKey.create(Registries.BIOME, Identifier.withDefaultNamespace("plains")), new Biome());

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlock(BlockPos pos, BlockState state) {
        // Only stores the state, with no neighbour updates, light changes or syncing, which
        // Minecraft's setBlock does according to its flags.
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos.immutable(), state);
        return !state.equals(old == null ? Blocks.AIR.defaultBlockState() : old);
    }

    /**
     * Sky light is 15 under open sky and 0 below any solid block; block light is the brightest source's
     * emission less its taxicab distance.
     */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        int light = layer == LightLayer.SKY ? 15 : 0;
        // Light passes through walls here, and glass counts as solid, so glass cuts sky light to
        // 0, unlike Minecraft.
        for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
            BlockPos at = entry.getKey();
            if (layer == LightLayer.BLOCK) {
                int distance = Math.abs(at.getX() - pos.getX()) + Math.abs(at.getY() - pos.getY()) + Math.abs(at.getZ() - pos.getZ());
                light = Math.max(light, entry.getValue().getBlock().getLightEmission() - distance);
            } else if (at.getX() == pos.getX() && at.getZ() == pos.getZ() && at.getY() > pos.getY() && entry.getValue().getBlock().isSolid()) {
                return 0;
            }
        }
        return light;
    }

    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Ignores time of day; Minecraft's subtracts the sky darkening, so night lowers it.
        return Math.max(getBrightness(LightLayer.SKY, pos), getBrightness(LightLayer.BLOCK, pos));
    }

    public Holder<Biome> getBiome(BlockPos pos) {
        // pos is ignored: every position has the same biome.
        return biome;
    }

    public LevelChunk getChunk(int x, int z) {
        // An unknown chunk starts empty, with no generation or loading.
        return chunks.computeIfAbsent((long) x << 32 | z & 0xFFFFFFFFL, key -> new LevelChunk(x, z));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public TickRateManager tickRateManager() {
        return tickRateManager;
    }

    /** Walks the ray in 1/16-block steps and stops in the first solid block (any block but air for OUTLINE). */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double length = Math.sqrt(from.distanceToSqr(to));
        int steps = Math.max(1, (int) Math.ceil(length * 16));
        BlockPos last = BlockPos.containing(from.x, from.y, from.z);
        // Fluids and the entity are ignored, and a hit lies at a sample point up to 1/16 block
        // inside the block, not on its face as in Minecraft; a diagonal step between blocks that
        // share no face reports UP.
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            Vec3 at = new Vec3(from.x + (to.x - from.x) * t, from.y + (to.y - from.y) * t, from.z + (to.z - from.z) * t);
            BlockPos pos = BlockPos.containing(at.x, at.y, at.z);
            BlockState state = getBlockState(pos);
            if (context.block() == ClipContext.Block.OUTLINE ? !state.isAir() : state.getBlock().isSolid()) {
                return new BlockHitResult(at, faceBetween(pos, last), pos, i == 0);
            }
            last = pos;
        }
        return BlockHitResult.miss(to, faceBetween(last, BlockPos.containing(from.x, from.y, from.z)), BlockPos.containing(to.x, to.y, to.z));
    }

    private static Direction faceBetween(BlockPos pos, BlockPos toward) {
        for (Direction direction : Direction.values()) {
            if (pos.relative(direction).equals(toward)) {
                return direction;
            }
        }
        return Direction.UP;
    }

    /** The 27 slots of the chest at pos, kept while the world runs. */
    public Container getChestContainer(BlockPos pos) {
        return chests.computeIfAbsent(pos.immutable(), at -> new SimpleContainer(27));
    }

    /** A new entity joins the world; a level that keeps no entities takes none. */
    public boolean addFreshEntity(Entity entity) {
        return false;
    }

    public abstract void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);

    public abstract void playSound(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** A sound heard only on this side; a level without a listener plays nothing. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
    }

    public abstract void createFireworks(double x, double y, double z, double dx, double dy, double dz, List<FireworkExplosion> explosions, boolean hasTrail);
}
