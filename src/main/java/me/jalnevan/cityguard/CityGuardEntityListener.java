/*
 * Keeps guard creatures under the plugin's control by reacting to entity events. Damage between
 * entities goes to the guard handler, invincible guards take no damage and guards never burn. An
 * explosion reloads an invincible guard and deletes any other, and a death deletes the guard and
 * removes the dead entity as a target. A guard may only change its target when it was attacked or
 * the reason is custom; every other reason is cancelled.
 */
package me.jalnevan.cityguard;

import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTargetEvent;

public class CityGuardEntityListener implements Listener {
	private final CityGuard plugin;
	
	public CityGuardEntityListener(final CityGuard instance) {
		this.plugin = instance;
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDamage(final EntityDamageEvent event) {
		//Wenn es ein DamageByEntityEvent ist drunter alles überprüfen
		if (event instanceof EntityDamageByEntityEvent)
			this.plugin.getGuardHandler().checkDamagEvent((EntityDamageByEntityEvent) event);
		
		//Deaktiviert Schaden an Guards, die als invincible markiert werden
		if (this.plugin.getGuardHandler().isGuard(event.getEntity())) {
			// This runs after checkDamagEvent, so the guard handler sees the damage even when it
			// is then cancelled.
			if (this.plugin.getGuardHandler().getGuard(event.getEntity()).isInvincible())
				event.setCancelled(true);
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityCombust(final EntityCombustEvent event) { //Combust Event
		if (this.plugin.getGuardHandler().isGuard(event.getEntity())) { //Wenn Entity ein Guard ist
			// Cancelled for every guard, so guards do not catch fire, for example in daylight.
			event.setCancelled(true);
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityExplode(final EntityExplodeEvent event) {
		if (this.plugin.getGuardHandler().isGuard(event.getEntity())) {
			Guard guard = this.plugin.getGuardHandler().getGuard(event.getEntity());
			if (guard.isInvincible()) {
				// An invincible guard is reloaded instead of deleted, so it stays in place after
				// exploding.
				guard.reloadCreature();
			} else {
				this.plugin.getGuardHandler().deleteGuard(guard);
			}
		}
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityDeath(final EntityDeathEvent event) {
		//Wenn ein Guard ausgelöscht wird
		if (this.plugin.getGuardHandler().isGuard(event.getEntity()))
			this.plugin.getGuardHandler().deleteGuard(this.plugin.getGuardHandler().getGuard(event.getEntity()));
		
		//Löscht das getötete Entity als Target
		this.plugin.getGuardHandler().deleteTarget(event.getEntity());
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void onEntityTarget(final EntityTargetEvent event) {
		if (this.plugin.getGuardHandler().isGuard(event.getEntity())) {
			switch (event.getReason()) {
				case TARGET_ATTACKED_ENTITY:
					// The attacker becomes a target of the guard; the cast assumes the target is a
					// LivingEntity.
					this.plugin.getGuardHandler().getGuard(event.getEntity()).addTarget((LivingEntity) event.getTarget());
					break;
				case CUSTOM:
					break;
				// Reasons such as a nearby player are cancelled, so guards do not pick targets on
				// their own.
				default: event.setCancelled(true);
			}
		}
	}
}
