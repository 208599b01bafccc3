package renterix.com.raworkapp_android.model.bean;

import java.util.ArrayList;

public class TaskInFoSub {

	/**
	 * Held by reference: the getter returns the same list the setter received, or null if it was
	 * never set.
	 */
	private ArrayList<String> sunis;

	public ArrayList<String> getSunis() {
		return sunis;
	}

	public void setSunis(ArrayList<String> sunis) {
		this.sunis = sunis;
	}
}
