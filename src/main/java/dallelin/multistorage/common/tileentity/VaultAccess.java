/*
 * Keeps the access list of a vault: an ordered map from player UUID to name and verification
 * status, a separate super user list, the owner, and a whitelist/blacklist flag. Entries are
 * checked against the UUID a player name would have offline: an id that differs is VERIFIED, and
 * otherwise the offline id is stored with status OFFLINE. Permissions stack. Full access means
 * owner or creative op; editing means super user or full access; use means the listed state
 * matches the whitelist flag, or the player may edit. Status is not saved; deserialize works it
 * out again from the UUIDHelper cache, and it only affects getNameColor.
 */
package dallelin.multistorage.common.tileentity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;

import org.apache.commons.lang3.tuple.Pair;

import dallelin.core.common.Function;
import dallelin.multistorage.common.misc.UUIDHelper;

public class VaultAccess
{
	/**
	 * Insertion order is kept, so the positions used by getUUID and indexOf, and the order written
	 * by serialize, stay stable.
	 */
	private final LinkedHashMap<UUID, Pair<String, EnumStatus>> access;
	/**
	 * May hold UUIDs that have no entry in access, such as a former owner who was later removed.
	 */
	private final List<UUID> superuser;
	/**
	 * Null means no owner. getOwner then substitutes a "NoOwner" placeholder.
	 */
	private Pair<UUID, String> owner;
	/**
	 * True means only listed players may use the vault. False means listed players are shut out.
	 */
	private boolean whitelist;

	public VaultAccess()
	{
		this.access = new LinkedHashMap<UUID, Pair<String, EnumStatus>>();
		this.superuser = new ArrayList<UUID>();
		this.whitelist = true;
	}

	public void add(EntityPlayer player)
	{
		add(player.func_110124_au(), player.func_70005_c_());
	}

	public void add(String name)
	{
		add(UUIDHelper.getCachedUUID(name), name);
	}

	public void add(UUID uuid, String name)
	{
		UUID offlineId = UUIDHelper.getOfflineUUID(name);
		// A null uuid, or one equal to the name's offline id, is stored under the offline id as
		// OFFLINE.
		EnumStatus status = (uuid != null && !uuid.equals(offlineId) ? EnumStatus.VERIFIED : EnumStatus.OFFLINE);
		uuid = (status == EnumStatus.VERIFIED ? uuid : offlineId);

		// A UUID already present keeps its existing name and status.
		if (!contains(uuid))
			this.access.put(uuid, Pair.of(name, status));
	}

	public void remove(UUID uuid)
	{
		if (contains(uuid))
			this.access.remove(uuid);
	}

	public int size()
	{
		return this.access.size();
	}

	public boolean contains(UUID uuid)
	{
		return this.access.containsKey(uuid);
	}

	public String getName(UUID uuid)
	{
		return (contains(uuid) ? this.access.get(uuid).getKey() : "<- INVALID ->");
	}

	public UUID getUUID(int index)
	{
		// Walks in insertion order, counting down. With three entries, index 2 returns the third
		// key. A negative index or one at or past size() returns null.
		for (Map.Entry<UUID, Pair<String, EnumStatus>> entry : this.access.entrySet())
			if (index-- == 0) return entry.getKey();

		return null; // Error, Index outside range
	}

	public int indexOf(UUID uuid)
	{
		int counter = 0;

		for (Map.Entry<UUID, Pair<String, EnumStatus>> entry : this.access.entrySet())
		{
			if (entry.getKey().equals(uuid)) return counter;
			++counter;
		}

		return -1; // Entry Not Found
	}

	private EnumStatus getStatus(UUID uuid)
	{
		return (contains(uuid) ? this.access.get(uuid).getValue() : EnumStatus.UNKNOWN);
	}

	public boolean isSuperUser(UUID uuid)
	{
		return this.superuser.contains(uuid);
	}

	public void makeSuperUser(UUID uuid)
	{
		if (!isSuperUser(uuid)) this.superuser.add(uuid);
	}

	public void revokeSuperUser(UUID uuid)
	{
		if (isSuperUser(uuid)) this.superuser.remove(uuid);
	}

	public void setOwner(UUID uuid)
	{
		// A real previous owner is kept as a listed super user, so replacing the owner does not
		// take away their edit rights. The case-insensitive check skips the placeholder.
		if (!getOwnerName().equalsIgnoreCase("NoOwner"))
		{
			add(getOwnerId(), getOwnerName());
			makeSuperUser(getOwnerId());
		}

		this.owner = Pair.of(uuid, UUIDHelper.getCachedName(uuid));
	}

	private Pair<UUID, String> getOwner()
	{
		// The placeholder's id is the offline UUID of "NoOwner", so an unowned vault compares
		// players against that id.
		return (this.owner != null ? this.owner : Pair.of(UUIDHelper.getOfflineUUID("NoOwner"), "NoOwner"));
	}

	public UUID getOwnerId()
	{
		return getOwner().getKey();
	}

	public String getOwnerName()
	{
		return getOwner().getValue();
	}

	public void setWhitelist(boolean value)
	{
		this.whitelist = value;
	}

	public boolean isWhitelist()
	{
		return this.whitelist;
	}

	public boolean hasFullAccess(EntityPlayer player)
	{
		return getOwnerId().equals(player.func_110124_au()) || Function.isCreativeOP(player);
	}

	public boolean canEditVault(EntityPlayer player)
	{
		return isSuperUser(player.func_110124_au()) || hasFullAccess(player);
	}

	public boolean canUseVault(EntityPlayer player)
	{
		// For example, whitelist with the player listed gives true == true and allows use.
		// Blacklist with the player unlisted gives false == false and also allows use. A listed
		// player on a blacklist gets in only as an editor.
		return contains(player.func_110124_au()) == this.isWhitelist() || canEditVault(player);
	}

	/***********************************************************************************************************
	 * I/O
	 ***********************************************************************************************************/

	NBTTagCompound serialize()
	{
		NBTTagList nbtList = new NBTTagList();

		for (Map.Entry<UUID, Pair<String, EnumStatus>> entry : this.access.entrySet())
		{
			NBTTagCompound tag = new NBTTagCompound();
			tag.func_74778_a("uuid", entry.getKey().toString());
			tag.func_74778_a("name", entry.getValue().getKey());
			// Super users who are listed are flagged inline. Only the others go to the separate
			// "superuser" list.
			tag.func_74757_a("super", isSuperUser(entry.getKey()));
			nbtList.func_74742_a(tag);
		}

		// Super users that are not listed are kept in a list of their own.
		NBTTagList nbtSuper = new NBTTagList();
		for (UUID uuid : this.superuser)
			if (!contains(uuid)) nbtSuper.func_74742_a(new NBTTagString(uuid.toString()));

		NBTTagCompound nbtTag = new NBTTagCompound();
		nbtTag.func_74778_a("ownerid", getOwnerId().toString());
		nbtTag.func_74778_a("owner", getOwnerName());
		nbtTag.func_74757_a("whitelist", isWhitelist()); // 1 = White, 0 = Black
		nbtTag.func_74782_a("list", nbtList);
		nbtTag.func_74782_a("superuser", nbtSuper);

		return nbtTag;
	}

	void deserialize(NBTTagCompound nbtTag)
	{
		// A stored owner, even the "NoOwner" placeholder, becomes a non-null owner here.
		this.owner = getSet(nbtTag.func_74779_i("ownerid"), nbtTag.func_74779_i("owner"));
		setWhitelist(nbtTag.func_74767_n("whitelist")); // 1 = White, 0 = Black

		// Type 10 is the compound tag type.
		NBTTagList nbtList = nbtTag.func_150295_c("list", 10);
		// Both collections are cleared first, so loading replaces the state rather than merging
		// into it.
		this.access.clear();
		this.superuser.clear();

		for (int entry = 0; entry < nbtList.func_74745_c(); ++entry)
		{
			NBTTagCompound tag = nbtList.func_150305_b(entry);

			// Entries missing either field are skipped.
			if (tag.func_74764_b("uuid") && tag.func_74764_b("name"))
			{
				Pair<UUID, String> set = getSet(tag.func_74779_i("uuid"), tag.func_74779_i("name"));
				boolean inList, isOffline;
				inList = UUIDHelper.containsKey(set.getKey());
				isOffline = set.getKey().equals(UUIDHelper.getOfflineUUID(set.getValue()));

				// A UUID known to the cache takes its cached name, and the offline check is redone
				// against that name.
				if (inList)
				{
					set = Pair.of(set.getKey(), UUIDHelper.getCachedName(set.getKey()));
					isOffline = set.getKey().equals(UUIDHelper.getOfflineUUID(set.getValue()));
				}

				// If the id is the offline id, the status is OFFLINE. If it is not cached and not
				// offline, it is UNKNOWN. If it is cached and not offline, it is VERIFIED.
				EnumStatus status = (!inList || isOffline ? (isOffline ? EnumStatus.OFFLINE : EnumStatus.UNKNOWN) : EnumStatus.VERIFIED);

				// Unlike add, a repeated UUID overwrites the earlier entry.
				this.access.put(set.getKey(), Pair.of(set.getValue(), status));

				if (tag.func_74767_n("super"))
					this.superuser.add(set.getKey());
			}
		}

		// Type 8 is the string tag type: the super users that are not listed.
		NBTTagList nbtSuper = nbtTag.func_150295_c("superuser", 8);
		for (int entry = 0; entry < nbtSuper.func_74745_c(); ++entry)
			makeSuperUser(UUID.fromString(nbtSuper.func_150307_f(entry)));
	}

	private Pair<UUID, String> getSet(String id, String name)
	{
		// The id falls back step by step: first it is parsed, then the cached UUID for the name is
		// tried, then the offline UUID for the name.
		UUID uuid = null;

		try
		{
			uuid = UUID.fromString(id);
		}
		catch (IllegalArgumentException e)
		{}

		if (uuid == null) uuid = UUIDHelper.getCachedUUID(name);
		if (uuid == null) uuid = UUIDHelper.getOfflineUUID(name);

		return Pair.of(uuid, name);
	}

	/***********************************************************************************************************
	 * MISC
	 ***********************************************************************************************************/
	public int getNameColor(UUID uuid)
	{
		// Unlisted UUIDs report UNKNOWN and so are shown red. The colors are ARGB values with full
		// alpha.
		switch (getStatus(uuid))
		{
			case VERIFIED:
				return 0xFF7FBF7F; // Green
			case OFFLINE:
				return 0xFFFFBF7F; // Orange
			case UNKNOWN:
				return 0xFFFF7F7F; // Red
			default:
				return 0xFFFFFFFF;
		}
	}

	/***********************************************************************************************************
	 * TYPES
	 ***********************************************************************************************************/
	private enum EnumStatus
	{
		/**
		 * UNKNOWN also covers UUIDs with no entry in the list.
		 */
		VERIFIED, OFFLINE, UNKNOWN;
	}
}
