/*
 * Orders SettingBean objects by getTime() in ascending order; the constructor ignores its
 * callback, and arguments of any other type throw ClassCastException.
 */
package app.network;

import com.qx.gamepadspace.entitys.SettingBean;
import com.qx.gamepadspace.http.PresetItemCallback;

import java.util.Comparator;

public class SettingTimeComparator  implements  Comparator{

    public  SettingTimeComparator(PresetItemCallback parentCallback){

    }
    @Override
    public int compare(Object arg0, Object arg1) {

        SettingBean firstBean = (SettingBean) arg0;
        SettingBean secondBean = (SettingBean) arg1;

        return firstBean.getTime().compareTo(secondBean.getTime());
    }
}
