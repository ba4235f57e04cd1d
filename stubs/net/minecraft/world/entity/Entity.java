// Stand-in for Minecraft's Entity: position, motion with simple block collision, synced data, save hooks, removal.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements Nameable
{
	private static int nextId;

	private final EntityType<?> type;
	private final Level level;
	private final int id = ++nextId;
	private UUID uuid = UUID.randomUUID();
	protected final RandomSource f_19796_ = RandomSource.m_216327_();
	protected final SynchedEntityData f_19804_;
	public int f_19797_;
	public boolean f_19794_;
	public boolean f_19812_;
	public double f_19854_, f_19855_, f_19856_;
	private double x, y, z;
	private float yRot;
	private Vec3 deltaMovement = new Vec3(0, 0, 0);
	private AABB bb;
	private boolean onGround;
	private boolean removed;
	private boolean shiftKeyDown;
	private boolean noGravity;

	public Entity(EntityType<?> type, Level level)
	{
		this.type = type;
		this.level = level;
		this.f_19804_ = new SynchedEntityData(this);
		m_6034_(0, 0, 0);
		m_8097_();
	}

	protected abstract void m_8097_();

	protected void m_7378_(CompoundTag tag) { }

	protected void m_7380_(CompoundTag tag) { }

	public Level m_9236_() { return level; }
	public int m_19879_() { return id; }
	public UUID m_20148_() { return uuid; }

	public double m_20185_() { return x; }
	public double m_20186_() { return y; }
	public double m_20189_() { return z; }
	/** Eye height; an entity without a type is a player (1.62). */
	public float m_20192_() { return type == null ? 1.62F : type.m_20679_() * 0.85F; }
	public double m_20188_() { return y + m_20192_(); }

	public void m_6034_(double x, double y, double z)
	{
		this.x = x;
		this.y = y;
		this.z = z;
		float w = type == null ? 0.6F : type.m_20678_(), h = type == null ? 1.8F : type.m_20679_();
		this.bb = new AABB(x - w / 2, y, z - w / 2, x + w / 2, y + h, z + w / 2);
	}

	/** Head yaw: the body's yaw here. */
	public float m_6080_() { return yRot; }

	/** The horizontal way the entity faces. */
	public Direction m_6350_() { return Direction.m_122364_(yRot); }

	public AABB m_20191_() { return bb; }

	public Vec3 m_20184_() { return deltaMovement; }
	public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }
	public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

	public boolean m_20096_() { return onGround; }

	public boolean m_20068_() { return noGravity; }

	public boolean m_6144_() { return shiftKeyDown; }
	public void m_20260_(boolean down) { this.shiftKeyDown = down; }

	/**
	 * Does nothing here, where Minecraft sets the entity's glowing flag.
	 */
	public void m_146915_(boolean glowing) { }

	/** Not modelled: no fluids flow here. */
	public boolean m_20069_() { return false; }
	public boolean m_20077_() { return false; }
	public double m_204036_(TagKey<Fluid> fluid) { return 0D; }
	public boolean m_20073_() { return false; }

	/** Moves axis by axis; a move into a block's collision box is cut at the block (falling onto it lands). */
	public void m_6478_(MoverType type, Vec3 motion)
	{
		if (f_19794_)
		{
			m_6034_(x + motion.f_82479_, y + motion.f_82480_, z + motion.f_82481_);
			return;
		}
		// No stepping up onto ledges, no entity collision and no fall damage follow here, unlike
		// Minecraft's move.
		double dy = motion.f_82480_;
		if (!level.m_45756_(this, bb.move(0, dy, 0)))
		{
			double snapped = dy < 0 ? Math.floor(bb.f_82289_ + dy) + 1 - bb.f_82289_ : 0;
			dy = dy < 0 && level.m_45756_(this, bb.move(0, snapped, 0)) ? snapped : 0;
			onGround = motion.f_82480_ < 0;
			deltaMovement = new Vec3(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
		}
		else onGround = false;
		m_6034_(x, y + dy, z);
		if (level.m_45756_(this, bb.move(motion.f_82479_, 0, 0))) m_6034_(x + motion.f_82479_, y, z);
		if (level.m_45756_(this, bb.move(0, 0, motion.f_82481_))) m_6034_(x, y, z + motion.f_82481_);
	}

	/** Pushes the entity up out of a block it is stuck in. */
	protected void m_20314_(double x, double y, double z)
	{
		// Only the position is raised to the top of that block, where Minecraft instead adds
		// motion toward the nearest free side or upward.
		BlockPos pos = BlockPos.m_274561_(x, y, z);
		m_6034_(this.x, pos.m_123342_() + 1, this.z);
	}

	protected BlockPos m_20099_() { return m_216986_(0.5000001F); }

	public BlockPos m_216986_(float below) { return BlockPos.m_274561_(x, y - below, z); }

	public double m_20275_(double x, double y, double z)
	{
		double dx = this.x - x, dy = this.y - y, dz = this.z - z;
		return dx * dx + dy * dy + dz * dz;
	}

	/**
	 * Only counts ticks; Minecraft's tick also runs the base tick with fire, fluid and portal
	 * handling.
	 */
	public void m_8119_() { f_19797_++; }

	public void m_6123_(Player player) { }

	/**
	 * True for every entity here, while Minecraft's base Entity returns false and leaves picking
	 * to subclasses.
	 */
	public boolean m_6097_() { return true; }

	public SoundSource m_5720_() { return SoundSource.NEUTRAL; }

	public float m_213816_() { return yRot; }

	protected MovementEmission m_142319_() { return MovementEmission.ALL; }

	public void m_146870_() { removed = true; }

	public boolean isRemoved() { return removed; }

	@Override
	public Component m_7755_() { return Component.m_237113_(type == null ? getClass().getSimpleName() : type.toString()); }

	public enum MovementEmission
	{
		NONE, ALL
	}
}
