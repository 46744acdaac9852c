/*
 * Stand-in for the app's server, written for local runs and tests (not the real server).
 * The in-memory state of the stand-in: rows loaded from stubs/server/data.json at each start,
 * changed by the app's requests while the server runs. Tests may add or change rows directly;
 * they should hold the store's lock (synchronized (store) { ... }) while they do.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class StubStore {

    /** A document on sale (or not). FileState 0 = on sale; anything else = taken off sale. */
    public static class FileRow {
        public String FileGuid;
        public String FileName;
        public String FileTitle1;
        public String FileTitle2;
        public double FilePrice;
        public int FileState;
        /** Nominal page count of the full document (listed in search results). */
        public int FilePageCount;
        /** Pages of the unencrypted preview document (DownloadPreviewDocument). */
        public int PreviewPageCount;
        /** Pages of the encrypted trial document (DownloadDocument). */
        public int TrialPageCount;
        /** User password of the trial document (GetDocumentPassword). */
        public String TrialPassword;
        /** Level-0 outline titles; each gets one child item per page it covers. */
        public List<String> Chapters = new ArrayList<>();
    }

    /** A dealer ("proxy"). Its images are placeholders made by StubAssets. */
    public static class ProxyRow {
        public String ProxyGuid;
        public String ProxyCode;
        public String ProxyInviteCode;
        public String ProxyDescribe;
        public String ProxyContactInfo;
        public String ProxyAdvertLink;
    }

    /** A client: one (proxy, file) pair, reachable by its read code. */
    public static class ClientRow {
        public String ClientGuid;
        public String ClientReadCode;
        public String FileGuid;
        public String ProxyGuid;
    }

    /** A bookcase entry of a device. IsRegist is listing data only, never a licence. */
    public static class PhoneRow {
        public String PhoneGuid;
        public String PhoneMacCode;
        public String ClientGuid;
        public String PhoneCreatTime;
        public boolean IsRegist;
    }

    /** A print entry of a client. */
    public static class PrintRow {
        public String PrintGuid;
        public String PrintCode;
        public String PrintConsigneeInfo;
        public String ClientGuid;
    }

    /** One AddDownloadRecord call. */
    public static class DownloadRecordRow {
        public String ClientGuid;
        public String FileGuid;
        public int DocumentFormat;
        public int DocumentCategory;
        public String RecordTime;
    }

    /** The current app version; "V" + versionName, e.g. "V2.1". */
    public static class AppVersionRow {
        public int VersionType = 1;
        public String Version;
        public String Describe;
    }

    public List<FileRow> files = new ArrayList<>();
    public List<ProxyRow> proxies = new ArrayList<>();
    public List<ClientRow> clients = new ArrayList<>();
    public List<PhoneRow> phones = new ArrayList<>();
    public List<PrintRow> prints = new ArrayList<>();
    public List<DownloadRecordRow> downloadRecords = new ArrayList<>();
    public AppVersionRow appVersion = new AppVersionRow();

    public StubStore() {
    }

    /** Reads a store from a JSON file laid out like this class (see stubs/server/data.json). */
    public static StubStore load(Path path) throws IOException {
        String json = new String(Files.readAllBytes(path), StandardCharsets.UTF_8);
        StubStore store = new Gson().fromJson(json, StubStore.class);
        if (store == null)
            throw new IOException("empty stub data: " + path);
        return store;
    }

    // ---------------------------------------------------------------- lookups (null when absent)

    public synchronized FileRow file(String fileGuid) {
        for (FileRow r : files) if (r.FileGuid != null && r.FileGuid.equals(fileGuid)) return r;
        return null;
    }

    public synchronized ProxyRow proxy(String proxyGuid) {
        for (ProxyRow r : proxies) if (r.ProxyGuid != null && r.ProxyGuid.equals(proxyGuid)) return r;
        return null;
    }

    public synchronized ProxyRow proxyByInviteCode(String inviteCode) {
        for (ProxyRow r : proxies)
            if (r.ProxyInviteCode != null && r.ProxyInviteCode.equals(inviteCode)) return r;
        return null;
    }

    public synchronized ClientRow client(String clientGuid) {
        for (ClientRow r : clients) if (r.ClientGuid != null && r.ClientGuid.equals(clientGuid)) return r;
        return null;
    }

    public synchronized ClientRow clientByReadCode(String readCode) {
        for (ClientRow r : clients)
            if (r.ClientReadCode != null && r.ClientReadCode.equals(readCode)) return r;
        return null;
    }

    public synchronized ClientRow clientFor(String proxyGuid, String fileGuid) {
        for (ClientRow r : clients)
            if (r.ProxyGuid != null && r.ProxyGuid.equals(proxyGuid) && r.FileGuid != null && r.FileGuid.equals(fileGuid))
                return r;
        return null;
    }

    public synchronized PhoneRow phone(String phoneGuid) {
        for (PhoneRow r : phones) if (r.PhoneGuid != null && r.PhoneGuid.equals(phoneGuid)) return r;
        return null;
    }

    public synchronized PhoneRow phoneFor(String macCode, String clientGuid) {
        for (PhoneRow r : phones)
            if (r.PhoneMacCode != null && r.PhoneMacCode.equals(macCode) && r.ClientGuid != null && r.ClientGuid.equals(clientGuid))
                return r;
        return null;
    }

    public synchronized PrintRow print(String printGuid) {
        for (PrintRow r : prints) if (r.PrintGuid != null && r.PrintGuid.equals(printGuid)) return r;
        return null;
    }

    // ---------------------------------------------------------------- changes made by requests

    /** The client of (proxy, file), made once (new guid and read code) and kept. */
    public synchronized ClientRow clientForOrCreate(String proxyGuid, String fileGuid) {
        ClientRow row = clientFor(proxyGuid, fileGuid);
        if (row != null)
            return row;
        row = new ClientRow();
        row.ClientGuid = UUID.randomUUID().toString();
        row.ProxyGuid = proxyGuid;
        row.FileGuid = fileGuid;
        int n = 100000 + clients.size();
        while (clientByReadCode("RC" + n) != null) n++;
        row.ClientReadCode = "RC" + n;
        clients.add(row);
        return row;
    }

    /** Adds a bookcase entry (not registered) for the device and client. */
    public synchronized PhoneRow addPhone(String macCode, String clientGuid) {
        PhoneRow row = new PhoneRow();
        row.PhoneGuid = UUID.randomUUID().toString();
        row.PhoneMacCode = macCode;
        row.ClientGuid = clientGuid;
        row.PhoneCreatTime = now();
        row.IsRegist = false;
        phones.add(row);
        return row;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
