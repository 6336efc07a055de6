package com.galnetra.narutoblazingna.resources;

public final class R {
    private R() { }

    public static final class style {
        private style() { }

        public static final int AppTheme = 0x7f0b0000;
    }

    public static final class string {
        private string() { }

        public static final int check_storage_message = 0x7f0a0001;
        public static final int check_storage_title = 0x7f0a0002;
        public static final int confirm = 0x7f0a0015;
        public static final int contacts_message = 0x7f0a0016;
        public static final int denied_contacts_title = 0x7f0a0017;
        public static final int denied_storage_title = 0x7f0a0018;
        public static final int details_settings = 0x7f0a0019;
        public static final int exit = 0x7f0a001a;
        public static final int persistent_message = 0x7f0a001d;
        public static final int storage_message = 0x7f0a001f;
    }

    public static final class integer {
        private integer() { }

        public static final int google_play_services_version = 0x7f070001;
    }

    public static final class drawable {
        private drawable() { }

        public static final int notify_icon_small = 0x7f050020;
        public static final int push_icon = 0x7f050022;
    }
}
