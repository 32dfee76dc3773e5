/*
 * Static, read-only table from key names to integer key codes. The static initializer fills a
 * local HashMap and publishes only an unmodifiable view of it, so callers can read entries, but
 * any put or remove throws UnsupportedOperationException. Names are case-sensitive, and get
 * returns null for a name that is absent.
 */
package com.veltatia.virtualkeyboard;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VirtualKeyCodes {

    /**
     * Assigned once in the static block. For example, keyCodes.get("vk_A") gives 0x41 (65).
     * Unboxing the null returned for a missing name into an int throws NullPointerException.
     */
    static final public Map<String, Integer> keyCodes;

    static {
        // This local map is filled here and never escapes; only the unmodifiable wrapper built
        // from it at the end is published.
        Map<String, Integer> keyCodes_unmodifiable = new HashMap<String, Integer>();
        // Space and the printable characters use their ASCII values, e.g. space is 0x20 (32).
        keyCodes_unmodifiable.put("vk_space", 0x20);

        // Digits map to 0x30 through 0x39, so a digit's code minus 0x30 is the digit itself: vk_7
        // is 0x37, and 0x37 - 0x30 = 7.
        keyCodes_unmodifiable.put("vk_0", 0x30);
        keyCodes_unmodifiable.put("vk_1", 0x31);
        keyCodes_unmodifiable.put("vk_2", 0x32);
        keyCodes_unmodifiable.put("vk_3", 0x33);
        keyCodes_unmodifiable.put("vk_4", 0x34);
        keyCodes_unmodifiable.put("vk_5", 0x35);
        keyCodes_unmodifiable.put("vk_6", 0x36);
        keyCodes_unmodifiable.put("vk_7", 0x37);
        keyCodes_unmodifiable.put("vk_8", 0x38);
        keyCodes_unmodifiable.put("vk_9", 0x39);

        // Upper-case letters run from 0x41 to 0x5a and lower-case from 0x61 to 0x7a. Each
        // lower-case code is its upper-case code plus 0x20, e.g. vk_A is 0x41 and vk_a is 0x61,
        // and both spellings are separate entries.
        keyCodes_unmodifiable.put("vk_A", 0x41);
        keyCodes_unmodifiable.put("vk_B", 0x42);
        keyCodes_unmodifiable.put("vk_C", 0x43);
        keyCodes_unmodifiable.put("vk_D", 0x44);
        keyCodes_unmodifiable.put("vk_E", 0x45);
        keyCodes_unmodifiable.put("vk_F", 0x46);
        keyCodes_unmodifiable.put("vk_G", 0x47);
        keyCodes_unmodifiable.put("vk_H", 0x48);
        keyCodes_unmodifiable.put("vk_I", 0x49);
        keyCodes_unmodifiable.put("vk_J", 0x4a);
        keyCodes_unmodifiable.put("vk_K", 0x4b);
        keyCodes_unmodifiable.put("vk_L", 0x4c);
        keyCodes_unmodifiable.put("vk_M", 0x4d);
        keyCodes_unmodifiable.put("vk_N", 0x4e);
        keyCodes_unmodifiable.put("vk_O", 0x4f);
        keyCodes_unmodifiable.put("vk_P", 0x50);
        keyCodes_unmodifiable.put("vk_Q", 0x51);
        keyCodes_unmodifiable.put("vk_R", 0x52);
        keyCodes_unmodifiable.put("vk_S", 0x53);
        keyCodes_unmodifiable.put("vk_T", 0x54);
        keyCodes_unmodifiable.put("vk_U", 0x55);
        keyCodes_unmodifiable.put("vk_V", 0x56);
        keyCodes_unmodifiable.put("vk_W", 0x57);
        keyCodes_unmodifiable.put("vk_X", 0x58);
        keyCodes_unmodifiable.put("vk_Y", 0x59);
        keyCodes_unmodifiable.put("vk_Z", 0x5a);

        keyCodes_unmodifiable.put("vk_a", 0x61);
        keyCodes_unmodifiable.put("vk_b", 0x62);
        keyCodes_unmodifiable.put("vk_c", 0x63);
        keyCodes_unmodifiable.put("vk_d", 0x64);
        keyCodes_unmodifiable.put("vk_e", 0x65);
        keyCodes_unmodifiable.put("vk_f", 0x66);
        keyCodes_unmodifiable.put("vk_g", 0x67);
        keyCodes_unmodifiable.put("vk_h", 0x68);
        keyCodes_unmodifiable.put("vk_i", 0x69);
        keyCodes_unmodifiable.put("vk_j", 0x6a);
        keyCodes_unmodifiable.put("vk_k", 0x6b);
        keyCodes_unmodifiable.put("vk_l", 0x6c);
        keyCodes_unmodifiable.put("vk_m", 0x6d);
        keyCodes_unmodifiable.put("vk_n", 0x6e);
        keyCodes_unmodifiable.put("vk_o", 0x6f);
        keyCodes_unmodifiable.put("vk_p", 0x70);
        keyCodes_unmodifiable.put("vk_q", 0x71);
        keyCodes_unmodifiable.put("vk_r", 0x72);
        keyCodes_unmodifiable.put("vk_s", 0x73);
        keyCodes_unmodifiable.put("vk_t", 0x74);
        keyCodes_unmodifiable.put("vk_u", 0x75);
        keyCodes_unmodifiable.put("vk_v", 0x76);
        keyCodes_unmodifiable.put("vk_w", 0x77);
        keyCodes_unmodifiable.put("vk_x", 0x78);
        keyCodes_unmodifiable.put("vk_y", 0x79);
        keyCodes_unmodifiable.put("vk_z", 0x7a);

        // These four take the ASCII codes that follow z, up to 0x7e.
        keyCodes_unmodifiable.put("vk_l_brace", 0x7b);
        keyCodes_unmodifiable.put("vk_bar", 0x7c);
        keyCodes_unmodifiable.put("vk_r_brace", 0x7d);
        keyCodes_unmodifiable.put("vk_tilde", 0x7e);

        // Codes written as 0xNN00 have a zero low byte and a nonzero high byte. They are therefore
        // all at least 0x100 and cannot collide with the single-byte character codes.
        keyCodes_unmodifiable.put("vk_prog", 0x1900);
        keyCodes_unmodifiable.put("vk_diag", 0x2000);
        keyCodes_unmodifiable.put("vk_key_clicks", 0x2500);
        keyCodes_unmodifiable.put("vk_quiet", 0x1000);
        keyCodes_unmodifiable.put("vk_term_config", 0x2e00);
        keyCodes_unmodifiable.put("vk_host_profile", 0x1300);
        keyCodes_unmodifiable.put("vk_close_session", 0x1400);
        keyCodes_unmodifiable.put("vk_prev_session", 0x8200);
        keyCodes_unmodifiable.put("vk_next_session", 0x8300);
        keyCodes_unmodifiable.put("vk_view_mode", 0x2c00);
        keyCodes_unmodifiable.put("vk_free_cursor", 0x2100);

        keyCodes_unmodifiable.put("vk_msg_recall", 0x3200);
        keyCodes_unmodifiable.put("vk_vt_setup", 0x2f00);

        keyCodes_unmodifiable.put("vk_scroll_left", 0x9b00);
        keyCodes_unmodifiable.put("vk_scroll_right", 0x9d00);
        keyCodes_unmodifiable.put("vk_scroll_up", 0x9800);
        keyCodes_unmodifiable.put("vk_scroll_down", 0xa000);

        // This group mixes single-byte codes with 0xNN00 codes, and several names share a value
        // with another entry. For example, vk_attn and vk_ctl_a are both 0x01, and vk_clear and
        // vk_esc are both 0x1b, so a code cannot be mapped back to one name.
        keyCodes_unmodifiable.put("vk_attn", 0x01);
        keyCodes_unmodifiable.put("vk_bksp", 0x08);
        keyCodes_unmodifiable.put("vk_reset", 0x12);
        keyCodes_unmodifiable.put("vk_delete", 0x7f);
        keyCodes_unmodifiable.put("vk_back_tab", 0x0f00);
        keyCodes_unmodifiable.put("vk_clear", 0x1b);
        keyCodes_unmodifiable.put("vk_clear_5250", 0x7500);
        // 0x000f is the same integer as 0x0f, which vk_ctl_o also uses; likewise vk_field_mark's
        // 0x0006 equals vk_ctl_f.
        keyCodes_unmodifiable.put("vk_eof", 0x000f);
        keyCodes_unmodifiable.put("vk_remove", 0x5300);
        keyCodes_unmodifiable.put("vk_dup", 0x4f00);
        keyCodes_unmodifiable.put("vk_enter", 0x0d);
        keyCodes_unmodifiable.put("vk_esc", 0x1b);
        keyCodes_unmodifiable.put("vk_field_mark", 0x0006);
        keyCodes_unmodifiable.put("vk_field_minus", 0x7600);
        keyCodes_unmodifiable.put("vk_field_plus", 0x8400);
        keyCodes_unmodifiable.put("vk_help", 0x07);
        keyCodes_unmodifiable.put("vk_home", 0x4700);
        keyCodes_unmodifiable.put("vk_ins", 0x5200);
        keyCodes_unmodifiable.put("vk_new_line", 0x0e);
        keyCodes_unmodifiable.put("vk_next_screen", 0x5100);
        keyCodes_unmodifiable.put("vk_prev_screen", 0x4900);
        // The three vk_pa codes share the high byte 0xce and differ only in the low byte, 0x31 to
        // 0x33. vk_ctl_at below reuses vk_pa2's 0xce32.
        keyCodes_unmodifiable.put("vk_pa1", 0xce31);
        keyCodes_unmodifiable.put("vk_pa2", 0xce32);
        keyCodes_unmodifiable.put("vk_pa3", 0xce33);
        keyCodes_unmodifiable.put("vk_print", 0x10);
        keyCodes_unmodifiable.put("vk_send", 0x0a);
        keyCodes_unmodifiable.put("vk_soft_reset", 0x1f00);
        keyCodes_unmodifiable.put("vk_hard_reset", 0x2300);
        keyCodes_unmodifiable.put("vk_system_reset", 0x13);
        keyCodes_unmodifiable.put("vk_tab", 0x09);
        keyCodes_unmodifiable.put("vk_left", 0x4b00);
        keyCodes_unmodifiable.put("vk_right", 0x4d00);
        keyCodes_unmodifiable.put("vk_up", 0x4800);
        keyCodes_unmodifiable.put("vk_down", 0x5000);
        // vk_f1 to vk_f10 raise the high byte by one each, from 0x3b00 to 0x4400. vk_f11 then
        // restarts at 0x5400, so a function key's code cannot be computed from its number with one
        // formula.
        keyCodes_unmodifiable.put("vk_f1", 0x3b00);
        keyCodes_unmodifiable.put("vk_f2", 0x3c00);
        keyCodes_unmodifiable.put("vk_f3", 0x3d00);
        keyCodes_unmodifiable.put("vk_f4", 0x3e00);
        keyCodes_unmodifiable.put("vk_f5", 0x3f00);
        keyCodes_unmodifiable.put("vk_f6", 0x4000);
        keyCodes_unmodifiable.put("vk_f7", 0x4100);
        keyCodes_unmodifiable.put("vk_f8", 0x4200);
        keyCodes_unmodifiable.put("vk_f9", 0x4300);
        keyCodes_unmodifiable.put("vk_f10", 0x4400);
        keyCodes_unmodifiable.put("vk_f11", 0x5400);
        keyCodes_unmodifiable.put("vk_f12", 0x5500);
        keyCodes_unmodifiable.put("vk_f13", 0x5600);
        keyCodes_unmodifiable.put("vk_f14", 0x5700);

        // vk_f15 to vk_f24 continue the run from vk_f11 up to 0x6100; vk_f11's 0x5400 is also used
        // by vk_break.
        keyCodes_unmodifiable.put("vk_f15", 0x5800);
        keyCodes_unmodifiable.put("vk_f16", 0x5900);
        keyCodes_unmodifiable.put("vk_f17", 0x5a00);
        keyCodes_unmodifiable.put("vk_f18", 0x5b00);
        keyCodes_unmodifiable.put("vk_f19", 0x5c00);
        keyCodes_unmodifiable.put("vk_f20", 0x5d00);
        keyCodes_unmodifiable.put("vk_f21", 0x5e00);
        keyCodes_unmodifiable.put("vk_f22", 0x5f00);
        keyCodes_unmodifiable.put("vk_f23", 0x6000);
        keyCodes_unmodifiable.put("vk_f24", 0x6100);

        // vk_ctl_a to vk_ctl_z map to 0x01 to 0x1a, the letter's position in the alphabet. Each is
        // the upper-case letter's code minus 0x40, e.g. vk_ctl_c is 0x43 - 0x40 = 0x03, and
        // vk_ctl_z is 0x1a (26).
        keyCodes_unmodifiable.put("vk_ctl_a", 0x01);
        keyCodes_unmodifiable.put("vk_ctl_b", 0x02);
        keyCodes_unmodifiable.put("vk_ctl_c", 0x03);
        keyCodes_unmodifiable.put("vk_ctl_d", 0x04);
        keyCodes_unmodifiable.put("vk_ctl_e", 0x05);
        keyCodes_unmodifiable.put("vk_ctl_f", 0x06);
        keyCodes_unmodifiable.put("vk_ctl_g", 0x07);
        keyCodes_unmodifiable.put("vk_ctl_h", 0x08);
        keyCodes_unmodifiable.put("vk_ctl_i", 0x09);
        keyCodes_unmodifiable.put("vk_ctl_j", 0x0a);
        keyCodes_unmodifiable.put("vk_ctl_k", 0x0b);
        keyCodes_unmodifiable.put("vk_ctl_l", 0x0c);
        keyCodes_unmodifiable.put("vk_ctl_m", 0x0d);
        keyCodes_unmodifiable.put("vk_ctl_n", 0x0e);
        keyCodes_unmodifiable.put("vk_ctl_o", 0x0f);
        keyCodes_unmodifiable.put("vk_ctl_p", 0x10);
        keyCodes_unmodifiable.put("vk_ctl_q", 0x11);
        keyCodes_unmodifiable.put("vk_ctl_r", 0x12);
        keyCodes_unmodifiable.put("vk_ctl_s", 0x13);
        keyCodes_unmodifiable.put("vk_ctl_t", 0x14);
        keyCodes_unmodifiable.put("vk_ctl_u", 0x15);
        keyCodes_unmodifiable.put("vk_ctl_v", 0x16);
        keyCodes_unmodifiable.put("vk_ctl_w", 0x17);
        keyCodes_unmodifiable.put("vk_ctl_x", 0x18);
        keyCodes_unmodifiable.put("vk_ctl_y", 0x19);
        keyCodes_unmodifiable.put("vk_ctl_z", 0x1a);

        // vk_find repeats vk_home's 0x4700.
        keyCodes_unmodifiable.put("vk_find", 0x4700);

        // These extend the control range: vk_ctl_amp is 0x00, and vk_ctl_left_bracket to
        // vk_ctl_underscore take 0x1b to 0x1f, following vk_ctl_z. vk_sys_request shares 0x13 with
        // vk_system_reset and vk_ctl_s.
        keyCodes_unmodifiable.put("vk_ctl_amp", 0x00);
        keyCodes_unmodifiable.put("vk_sys_request", 0x13);
        keyCodes_unmodifiable.put("vk_ctl_left_bracket", 0x1b);
        keyCodes_unmodifiable.put("vk_ctl_back_slash", 0x1c);
        keyCodes_unmodifiable.put("vk_ctl_right_bracket", 0x1d);
        keyCodes_unmodifiable.put("vk_ctl_ctl", 0x1e);
        keyCodes_unmodifiable.put("vk_ctl_underscore", 0x1f);
        // More shared values: vk_insert_here equals vk_ins, vk_break equals vk_f11, vk_return
        // equals vk_send, vk_select equals vk_dup, and vk_erase_input equals vk_ctl_e.
        keyCodes_unmodifiable.put("vk_insert_here", 0x5200);
        keyCodes_unmodifiable.put("vk_break", 0x5400);
        keyCodes_unmodifiable.put("vk_return", 0x0a);
        keyCodes_unmodifiable.put("vk_select", 0x4f00);
        keyCodes_unmodifiable.put("vk_erase_input", 0x05);
        // Punctuation keys take their ASCII codes in the 0x21 to 0x40 range, e.g. vk_comma is 0x2c
        // (44); HashMap keeps no order, so the order of these puts has no effect.
        keyCodes_unmodifiable.put("vk_bang", 0x21);
        keyCodes_unmodifiable.put("vk_pound", 0x23);
        keyCodes_unmodifiable.put("vk_double_quote", 0x22);
        // vk_bang is put a second time with the same value. Put replaces the existing entry, so
        // the map still holds a single vk_bang.
        keyCodes_unmodifiable.put("vk_bang", 0x21);
        keyCodes_unmodifiable.put("vk_dollar", 0x24);
        keyCodes_unmodifiable.put("vk_percent", 0x25);
        keyCodes_unmodifiable.put("vk_amp", 0x26);
        keyCodes_unmodifiable.put("vk_left_paren", 0x28);
        keyCodes_unmodifiable.put("vk_single_quote", 0x27);
        keyCodes_unmodifiable.put("vk_right_paren", 0x29);
        keyCodes_unmodifiable.put("vk_star", 0x2a);
        keyCodes_unmodifiable.put("vk_plus", 0x2b);
        keyCodes_unmodifiable.put("vk_comma", 0x2c);
        keyCodes_unmodifiable.put("vk_minus", 0x2d);
        keyCodes_unmodifiable.put("vk_period", 0x2e);
        keyCodes_unmodifiable.put("vk_forward_slash", 0x2f);
        keyCodes_unmodifiable.put("vk_colon", 0x3a);
        keyCodes_unmodifiable.put("vk_semicolon", 0x3b);
        keyCodes_unmodifiable.put("vk_lessthan", 0x3c);
        keyCodes_unmodifiable.put("vk_equal", 0x3d);
        keyCodes_unmodifiable.put("vk_greaterthan", 0x3e);
        keyCodes_unmodifiable.put("vk_question_mark", 0x3f);
        keyCodes_unmodifiable.put("vk_at", 0x40);
        // vk_ctl_at lies outside the single-byte control range and reuses vk_pa2's 0xce32.
        keyCodes_unmodifiable.put("vk_ctl_at", 0xce32);

        // The ASCII punctuation between upper- and lower-case letters, 0x5b to 0x60. vk_left_brace
        // and vk_right_brace repeat vk_l_brace's 0x7b and vk_r_brace's 0x7d under second names.
        keyCodes_unmodifiable.put("vk_left_bracket", 0x5b);
        keyCodes_unmodifiable.put("vk_back_slash", 0x5c);
        keyCodes_unmodifiable.put("vk_right_bracket", 0x5d);
        keyCodes_unmodifiable.put("vk_up_carrot", 0x5e);
        keyCodes_unmodifiable.put("vk_underscore", 0x5f);
        keyCodes_unmodifiable.put("vk_left_single_quote", 0x60);
        keyCodes_unmodifiable.put("vk_left_brace", 0x7b);
        keyCodes_unmodifiable.put("vk_right_brace", 0x7d);

        // These three continue the 0xce high-byte group with low bytes 0x37 to 0x39.
        keyCodes_unmodifiable.put("vk_bracket", 0xce37);
        keyCodes_unmodifiable.put("vk_broken_bar", 0xce38);
        keyCodes_unmodifiable.put("vk_cent", 0xce39);

        // The vk_wg codes take low bytes 0x01 to 0x04 under the same 0xce high byte. The only two
        // 0xce codes that collide are vk_pa2 and vk_ctl_at.
        keyCodes_unmodifiable.put("vk_wg_erase", 0xce01);
        keyCodes_unmodifiable.put("vk_wg_reset", 0xce02);
        keyCodes_unmodifiable.put("vk_wg_page_down", 0xce03);
        keyCodes_unmodifiable.put("vk_wg_page_up", 0xce04);
        // The wrapper is a view of the local map, not a copy. Since nothing else holds that map,
        // the table is fixed once this static block ends.
        keyCodes = Collections.unmodifiableMap(keyCodes_unmodifiable);
    }
}
