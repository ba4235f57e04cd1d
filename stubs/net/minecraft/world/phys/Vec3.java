// Stand-in for Minecraft's Vec3: an immutable point or vector.
package net.minecraft.world.phys;

public class Vec3
{
	public final double f_82479_;
	public final double f_82480_;
	public final double f_82481_;

	public Vec3(double x, double y, double z)
	{
		this.f_82479_ = x;
		this.f_82480_ = y;
		this.f_82481_ = z;
	}

	public Vec3 m_82520_(double x, double y, double z)
	{
		return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z);
	}

	public Vec3 m_82492_(double x, double y, double z)
	{
		return m_82520_(-x, -y, -z);
	}

	public Vec3 m_82546_(Vec3 other)
	{
		return m_82492_(other.f_82479_, other.f_82480_, other.f_82481_);
	}

	public Vec3 m_82542_(double x, double y, double z)
	{
		return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z);
	}

	public double m_82556_()
	{
		return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_;
	}

	public double m_165925_()
	{
		return f_82479_ * f_82479_ + f_82481_ * f_82481_;
	}

	@Override
	public boolean equals(Object o)
	{
		// Uses ==, so 0.0 equals -0.0 and a NaN coordinate never matches, unlike Minecraft's Vec3,
		// which compares with Double.compare.
		return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
	}

	@Override
	public int hashCode()
	{
		return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_);
	}

	@Override
	public String toString()
	{
		return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")";
	}
}
