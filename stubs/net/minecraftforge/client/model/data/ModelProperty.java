// Stand-in for Forge's ModelProperty: a key of model data (compared by identity).
package net.minecraftforge.client.model.data;

public class ModelProperty<T>
{
}
