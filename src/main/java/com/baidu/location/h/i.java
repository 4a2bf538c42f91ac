/*
 * Checks and parses a comma-separated sentence that ends in a "*hh" XOR checksum, and pulls two
 * coordinates out of its fields. The constructor stores its last argument as the input and parses
 * it at once. After that, do_ reports whether parsing succeeded, and for_ and if_ return the
 * third-last and second-last fields as doubles.
 */
package com.baidu.location.h;

import java.util.List;

class i {
    public static String try_;
    private double lat;
    private double lng;
    public int new__2;
    private boolean parsed;
    private boolean valid;
    private String input;

    static {
        i.try_ = null;
    }

    public i(List list, String lat, String lon, String obStr) {
        super();
        this.valid = false;
        this.input = "";
        this.parsed = false;
        this.lat = 0;
        this.lng = 0;
        this.new__2 = 0;
        this.input = obStr;
        this.parse();
    }

    /**
     * The input must pass the checksum first. The three-character "*hh" suffix is then dropped and
     * the rest is split on commas. At least six fields are needed, and field 2 and the last three
     * must be non-empty. Example: a body of "a,b,c,d,12.5,30.1,x" gives seven fields, so lat is
     * 12.5 and lng is 30.1.
     */
    private void parse() {
        if(this.isChecksumValid(this.input)) {
            int count = 0;
            String s1 = this.input.substring(0, this.input.length() - 3);
            for(int i = 0; i < s1.length(); ++i) {
                if(s1.charAt(i) == ',') {
                    ++count;
                }
            }

            // The limit of count+1 keeps trailing empty fields, which split would otherwise drop,
            // so the emptiness checks on the last fields can see them.
            String[] parts = s1.split(",", count + 1);
            if(parts.length < 6) {
                return;
            }

            if(parts[2].equals("") || parts[parts.length - 3].equals("") || parts[parts.length - 2].equals("") || parts[parts.length - 1].equals("")) {
                return;
            }

            // If a number fails to parse, the exception is swallowed and that coordinate keeps its
            // earlier value, yet parsed is still set to true.
            try {
                this.lat = Double.valueOf(parts[parts.length - 3]).doubleValue();
                this.lng = Double.valueOf(parts[parts.length - 2]).doubleValue();
            }
            catch(Exception e) {
            }

            this.parsed = true;
        }

        this.valid = this.parsed;
    }

    // XOR of the characters after the first one up to the "*hh" suffix, compared with the trailing hex digits
    private boolean isChecksumValid(String s) {
        boolean result = false;
        // Null input, or input of eight characters or fewer, always fails. The '*' before the two
        // hex digits is never itself checked.
        if(s != null && s.length() > 8) {
            int sum = 0;
            for(int i = 1; i < s.length() - 3; ++i) {
                sum ^= s.charAt(i);
            }

            // The checksum is formatted as two hex digits with a leading zero, so "0A" matches "0a".
            if(String.format("%02x", sum).equalsIgnoreCase(s.substring(s.length() - 2, s.length()))) {
                result = true;
            }
        }

        return result;
    }

    public boolean do_() {
        return this.valid;
    }

    public double for_() {
        return this.lat;
    }

    public double if_() {
        return this.lng;
    }
}
