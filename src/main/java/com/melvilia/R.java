package com.melvilia;

public final class R {

    /*
        For the library to see the R.java file. It is creating a fake R.java file.
        When using the library on application, the application R.java has the xml(Resourcers)
       */
    private R() {
    }

    public static final class string {
        public static int rtkbt_ota_connect_device = 2131820954;
        public static int rtkbt_ota_dfu_action_upload_cancel = 2131820955;

        private string() {
        }
    }
}
