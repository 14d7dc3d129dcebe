package app.keymap.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Every override sets D without calling super, except D(Context) and E(Bundle), which only
 * delegate to the base class.
 */
public class BaseFragment extends Fragment {
   @Override
   public void B(Bundle bundle) {
      this.D = true;
   }

   @Override
   public void D(Context context) {
      super.D(context);
   }

   @Override
   public void E(Bundle bundle) {
      super.E(bundle);
   }

   @Override
   public void G() {
      this.D = true;
   }

   @Override
   public void H() {
      this.D = true;
   }

   @Override
   public void I() {
      this.D = true;
   }

   @Override
   public void K() {
      this.D = true;
   }

   @Override
   public void L() {
      this.D = true;
   }

   @Override
   public void M() {
      this.D = true;
   }

   @Override
   public void N() {
      this.D = true;
   }
}
