/*
 * Wraps a single list of strings, sunis, stored and returned without copying.
 */
package renterix.com.raworkapp_android.model.bean;

import java.util.List;

public class TaskInFoSub {

	private List<String> sunis;

	public List<String> getSunis() {
		return sunis;
	}

	public void setSunis(List<String> sunis) {
		this.sunis = sunis;
	}
}
