package app.di2

import f.e.d.m.inventory.AdInventories
import app.inventory.getAdInventories
import app.news.CoroutineUtils
import j.m.d.w

class InventoryProvider(
    @JvmField val activityProvider: m.a.a<w>
) : l.b.c<AdInventories> {

    override fun get(): AdInventories {

        val activity = activityProvider.get()

        // Inventories are looked up from the activity on every call, not cached here.
        return getAdInventories(activity).also { CoroutineUtils.checkValue(it) }
    }
}
