package net.lanlatra.android.lux;

import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.view.AddDeviceConnectView;
import net.lanlatra.android.view.provisioning.AddFromNetworkTask;
import net.lanlatra.android.view.provisioning.ProvisioningTask;

/**
 * The vendor of the add-device flow: the product being added, which themes its screens, and the
 * tasks that add it.
 */
public class LuxVendor {

	/**
	 * GEO until a device type row sets another product.
	 */
	private LuxProduct product = LuxProduct.GEO;

	public LuxProduct getProduct() {
		return product;
	}

	public void setProduct(LuxProduct product) {
		this.product = product;
	}

	public AddFromNetworkTask createAddFromNetworkTask(AddDeviceConnectView activity, boolean reconnecting) {
		// A new task on every call.
		return new AddFromNetworkTask(activity);
	}

	public ProvisioningTask createProvisioningTask(AddDeviceConnectView activity, MercuryApplication app,
			AppState session, String ipAddress, String uuid) {
		return new ProvisioningTask(activity);
	}
}
