// Stand-in for Minecraft's PoseStack: a stack of transform matrices (push, pop, translate, scale, rotate); nothing is drawn with it.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class PoseStack
{
	private final Deque<Pose> poses = new ArrayDeque<>();

	public PoseStack()
	{
		poses.add(new Pose(new Matrix4f(), new Matrix3f()));
	}

	/** Push: a copy of the top pose goes on the stack. */
	public void m_85836_()
	{
		Pose top = poses.getLast();
		poses.addLast(new Pose(new Matrix4f(top.pose), new Matrix3f(top.normal)));
	}

	/** Pop. */
	public void m_85849_()
	{
		poses.removeLast();
	}

	/** Scale. */
	public void m_85841_(float x, float y, float z)
	{
		// Normal matrix untouched here; Minecraft rescales it for negative or uneven scales.
		poses.getLast().pose.scale(x, y, z);
	}

	/** Translate (doubles). */
	public void m_85837_(double x, double y, double z)
	{
		m_252880_((float) x, (float) y, (float) z);
	}

	/** Translate (floats). */
	public void m_252880_(float x, float y, float z)
	{
		poses.getLast().pose.translate(x, y, z);
	}

	/** Rotates the top pose. */
	public void m_252781_(Quaternionf rotation)
	{
		Pose top = poses.getLast();
		top.pose.rotate(rotation);
		top.normal.rotate(rotation);
	}

	/** The top pose. */
	public Pose m_85850_()
	{
		return poses.getLast();
	}

	public static final class Pose
	{
		final Matrix4f pose;
		final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal)
		{
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f m_252922_()
		{
			return pose;
		}
	}
}
