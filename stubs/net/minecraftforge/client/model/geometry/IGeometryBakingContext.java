// Stand-in for Forge's IGeometryBakingContext: what a geometry is baked in (the mod's geometries read nothing from it).
package net.minecraftforge.client.model.geometry;

public interface IGeometryBakingContext
{
}
