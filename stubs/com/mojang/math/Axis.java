// Stand-in for Minecraft's Axis: rotations about the X, Y and Z axes as JOML quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

@FunctionalInterface
public interface Axis
{
	Axis f_252529_ = r -> new Quaternionf().rotationX(r);
	Axis f_252436_ = r -> new Quaternionf().rotationY(r);
	Axis f_252403_ = r -> new Quaternionf().rotationZ(r);

	Quaternionf m_252961_(float radians);

	default Quaternionf m_252977_(float degrees)
	{ return m_252961_((float) Math.toRadians(degrees)); }
}
