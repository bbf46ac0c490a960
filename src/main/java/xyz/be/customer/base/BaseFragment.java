/*
 * Gives the fragment one lazily built PermissionCommon, forwards the system's permission results
 * to it, and supplies empty listener callbacks for subclasses to override.
 * requestLocationPermission starts a fine-location request through that same helper.
 */
package xyz.be.customer.base;

import android.Manifest;

import androidx.fragment.app.Fragment;

import xyz.be.customer.permission.PermissionCommon;

public class BaseFragment extends Fragment implements PermissionCommon.PermissionListener {
  private PermissionCommon permissionCommon;

  /**
   * Built on first use with this fragment as both host and listener, so later calls reuse the same
   * instance.
   */
  private PermissionCommon getPermissionCommon() {
    if (permissionCommon == null) {
      permissionCommon = new PermissionCommon(this).setListener(this);
    }
    return permissionCommon;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    getPermissionCommon().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  public void requestLocationPermission() {
    getPermissionCommon().requestPermissions(
            1011,
            Manifest.permission.ACCESS_FINE_LOCATION
    );
  }

  @Override
  public void onAllPermissionsGranted(int requestCode) {
  }

  @Override
  public boolean onPermissionDenied(int requestCode, boolean alwaysDenied) {
    return true;
  }

  @Override
  public void onPermissionRationale(int requestCode) {
  }
}
