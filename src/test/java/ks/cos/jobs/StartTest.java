/*
 * Checks how the login screen routes at launch. With nothing stored, it fetches the initialization
 * settings, stores them and stays put. With a stored id it goes Home, or goes to the profile form
 * when status is 1.
 */
package ks.cos.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import ks.cos.AppTestBase;
import ks.cos.ui.activity.FinishInforActivity;
import ks.cos.ui.activity.HomeActivity;
import ks.cos.ui.activity.LoginActivity;
import ks.cos.utils.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the launcher fetches and stores the settings, and a stored login goes on. */
public class StartTest extends AppTestBase {

	@Test
	public void startStoresSettingsAndStaysOnLoginWhenLoggedOut() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> !PreferenceUtils.getString(login, "initialization").isEmpty());
		// The stored JSON must contain the countrys key.
		assertTrue(PreferenceUtils.getString(login, "initialization").contains("countrys"));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void storedLoginGoesHomeOrToTheProfileForm() {
		// A stored id of 7 with no status stored routes Home.
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "id", 7);
		assertEquals(HomeActivity.class.getName(), started().getComponent().getClassName());
		PreferenceUtils.setInt(RuntimeEnvironment.getApplication(), "status", 1);
		// Adding status 1 to the same id sends the login screen to the profile form instead.
		assertEquals(FinishInforActivity.class.getName(), started().getComponent().getClassName());
	}

	/**
	 * Each call builds a fresh login screen, so it reads the preferences as they are at that
	 * moment and returns the first intent it started.
	 */
	private static Intent started() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return shadowOf(login).getNextStartedActivity();
	}
}
