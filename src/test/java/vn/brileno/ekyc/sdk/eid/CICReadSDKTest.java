/*
 * Runs the ID-card read end to end against a scripted card. The SDK is asked to read, the reader
 * screen it starts is built from its launch intent, and a mock ISO-DEP tag is handed to that
 * screen. The shadowed IsoDep passes each APDU to an in-memory Card, and the outcome arrives
 * through the SDK callback while the test thread polls. The cases: a successful read by CAN, an
 * MRZ read whose BAC the card cannot serve, a card without the applet, and a malformed CAN.
 * tearDown removes the card so a read still running cannot reach the next test.
 */
package vn.brileno.ekyc.sdk.eid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.TagLostException;
import android.nfc.tech.IsoDep;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jmrtd.PassportService;
import org.jmrtd.lds.ChipAuthenticationInfo;
import org.jmrtd.lds.SecurityInfo;
import org.jmrtd.lds.icao.DG14File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;
import org.robolectric.shadows.ShadowLooper;

import vn.brileno.ekyc.sdk.eid.internal.CICReaderActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CICReadSDKTest.CardLink.class)
public class CICReadSDKTest {

    /**
     * The ID card held to the phone: a plain ISO 7816 card with the ID applet and its files, all
     * readable without access control; it offers no PACE (no EF.CardAccess) and no BAC. It
     * answers SELECT (by AID or file id) and READ BINARY, and "instruction not supported" to the
     * rest. The instructions it was sent are kept.
     */
    static final class Card {
        /**
         * When false, SELECT by AID answers 0x6A82, which the SDK reports as InvalidCardType.
         */
        final boolean hasApplet;
        final Map<Integer, byte[]> files = new HashMap<>();
        /**
         * Each instruction byte is recorded in arrival order, so a test can check which commands
         * the SDK tried, such as 0x84 in the BAC test.
         */
        final List<Integer> instructions = new ArrayList<>();
        /**
         * File chosen by the last SELECT by file id. A failed SELECT sets it to null, and READ
         * BINARY then falls through to the 0x6D00 answer.
         */
        private byte[] selected;

        Card(boolean hasApplet) {
            this.hasApplet = hasApplet;
        }

        synchronized byte[] answer(byte[] apdu) {
            int ins = apdu[1] & 0xFF;
            instructions.add(ins);
            if (ins == 0xA4 && (apdu[2] & 0xFF) == 0x04) {
                return status(hasApplet ? 0x9000 : 0x6A82);
            }
            if (ins == 0xA4) {
                // The file id is the two data bytes after Lc, at offsets 5 and 6, high byte first.
                selected = files.get(((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF));
                return status(selected == null ? 0x6A82 : 0x9000);
            }
            if (ins == 0xB0 && selected != null) {
                // The offset is P1 without its top bit, followed by P2 as the low byte; Le is the
                // last byte, and 0 stands for 256. Example: DG1 is 7 bytes, so offset 0 with Le 0
                // gives n = min(256, 7) = 7 and 9 bytes back. An offset equal to the length
                // returns only the status, and one past the end makes n negative and answers
                // 0x6B00.
                int offset = ((apdu[2] & 0x7F) << 8) | (apdu[3] & 0xFF);
                int le = apdu[apdu.length - 1] & 0xFF;
                int n = Math.min(le == 0 ? 256 : le, selected.length - offset);
                if (n < 0) return status(0x6B00);
                // copyOf pads two zero bytes after the data, so only 0x90 needs setting for the
                // reply to end in 90 00.
                byte[] out = Arrays.copyOf(Arrays.copyOfRange(selected, offset, offset + n), n + 2);
                out[n] = (byte) 0x90;
                return out;
            }
            return status(0x6D00);
        }

        private static byte[] status(int sw) {
            return new byte[]{(byte) (sw >> 8), (byte) sw};
        }
    }

    /** The phone's NFC link to the card: each APDU the reader sends goes to the card in the field. */
    @Implements(IsoDep.class)
    public static class CardLink extends ShadowIsoDep {
        /**
         * Volatile, so a transceive on any thread sees the card the test puts in or takes out.
         * While it is null, each transceive throws TagLostException, as if the card had left the
         * field.
         */
        static volatile Card card;

        @Implementation
        @Override
        protected byte[] transceive(byte[] data) throws IOException {
            Card inField = card;
            if (inField == null) throw new TagLostException();
            return inField.answer(data);
        }
    }

    /** What the SDK reported to its caller. */
    static final class Outcome implements CICReadCallback {
        volatile CICReadResult result;
        volatile CICException error;
        volatile boolean cancelled;

        @Override public void onCancel() { cancelled = true; }
        @Override public void onError(CICException exception) { error = exception; }
        @Override public void onResult(CICReadResult r) { result = r; }

        /**
         * True once any of the three callbacks has fired. The fields are volatile so this polling
         * sees writes made on other threads.
         */
        boolean done() { return result != null || error != null || cancelled; }
    }

    private static final byte[] DG1 = {0x61, 0x05, 0x5F, 0x1F, 0x02, 0x49, 0x44};

    private Activity host;
    private final Outcome outcome = new Outcome();
    /** The reader screens a test opened: closed after it, so no read of theirs runs into the next test. */
    private final List<ActivityController<CICReaderActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() {
        host = NfcHost.start();
    }

    @After
    public void tearDown() {
        CardLink.card = null;
        screens.forEach(ActivityController::close);
    }

    private static Card idCard() throws IOException {
        Card card = new Card(true);
        card.files.put((int) PassportService.EF_COM, new byte[]{0x60, 0x02, 0x01, 0x07});
        card.files.put((int) PassportService.EF_SOD, new byte[]{0x77, 0x01, 0x30});
        card.files.put((int) PassportService.EF_DG1, DG1);
        card.files.put((int) PassportService.EF_DG2, new byte[]{0x75, 0x01, 0x02});
        card.files.put((int) PassportService.EF_DG13, new byte[]{0x6D, 0x01, 0x0D});
        List<SecurityInfo> infos = new ArrayList<>();
        infos.add(new ChipAuthenticationInfo("0.4.0.127.0.7.2.2.3.2.2", 1));
        // DG14 is encoded by the library from one chip-authentication entry, while the other data
        // groups are short hand-made byte strings.
        card.files.put((int) PassportService.EF_DG14, new DG14File(infos).getEncoded());
        card.files.put((int) PassportService.EF_DG15, new byte[]{0x6F, 0x01, 0x0F});
        return card;
    }

    /** Opens the reader screen that the SDK launched and holds the card to it until the SDK reports. */
    private ActivityController<CICReaderActivity> holdCard(Card card) throws InterruptedException {
        Intent launch = shadowOf(host).getNextStartedActivity();
        assertEquals(CICReaderActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<CICReaderActivity> reader = Robolectric.buildActivity(
            CICReaderActivity.class,
            launch
        );
        screens.add(reader);
        reader.setup();
        // The card enters the field only after setup and before the tag intent, so the first APDU
        // the reader sends already reaches it.
        CardLink.card = card;
        Tag tag = Tag.createMockTag(
            new byte[]{4, 3, 2, 1},
            new int[]{TagTechnology.ISO_DEP},
            new Bundle[]{new Bundle()},
            0L
        );
        reader.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // Polls at most 800 times at 25 ms, about 20 s, and idles the main looper each round so
        // callbacks the SDK posts there can run.
        for (int i = 0; i < 800 && !outcome.done(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("the SDK reported", outcome.done());
        return reader;
    }

    @Test
    public void readByCanReadsTheCardsFilesIntoTheResult() throws Exception {
        CICReadSDK.readCICData(host, "001090012345", outcome, null);

        ActivityController<CICReaderActivity> reader = holdCard(idCard());

        assertNull(outcome.error);
        assertEquals(Base64.getEncoder().encodeToString(DG1), outcome.result.getDg1());
        assertEquals(VerificationStatus.NotChecked.INSTANCE, outcome.result.getCloneStatus());
        assertTrue(outcome.result.getScanStartTime() > 0);
        assertTrue(outcome.result.getScanEndTime() >= outcome.result.getScanStartTime());
        assertTrue(reader.get().isFinishing());
    }

    @Test
    public void readByMrzEndsInTheErrorCallbackWhenTheCardRefusesBac() throws Exception {
        CICReadSDK.readCICData(host, "001090012345", "900101", "300101", outcome, null);

        Card card = idCard();
        ActivityController<CICReaderActivity> reader = holdCard(card);

        // The card answers the challenge request 0x84 with the not-supported status, so BAC cannot
        // complete and the read ends in the error callback.
        assertTrue("BAC was asked for a challenge", card.instructions.contains(0x84));
        assertTrue(
            String.valueOf(outcome.error),
            outcome.error instanceof CICException.EstablishMessageChannelFailedException
        );
        assertTrue(reader.get().isFinishing());
    }

    @Test
    public void aCardWithoutTheIdAppletIsReportedAsInvalidCardType() throws Exception {
        CICReadSDK.readCICData(host, "001090012345", outcome, null);

        holdCard(new Card(false));

        assertTrue(String.valueOf(outcome.error), outcome.error instanceof CICException.InvalidCardType);
    }

    @Test
    public void aCanOtherThanTwelveDigitsIsRefusedWithoutOpeningTheReader() {
        CICReadSDK.readCICData(host, "12345", outcome, null);

        // The error is checked right after the call, with no looper idling, and no activity has
        // been started.
        assertTrue(outcome.error instanceof CICException.IllegalCanException);
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
