/*
 * Carries one decoded device reply. The constructor fixes success, command id, status and
 * description; the command-specific fields are assigned afterwards by whoever parsed the reply.
 * Each info method prints the common head plus the fields of one reply kind, and fields not set
 * for that reply stay 0 or null.
 */
package protocol;

/**
 * One parsed device reply (AB SS ID ...): status 00 means success; the other fields are filled by
 * the caller according to the command id.
 */
public class ProtocolReply {
    public boolean success;
    public String cmdId;
    public String status;
    public String description;

    /**
     * Reply-specific fields, each meaningful only for the command whose info method prints it.
     */
    public int protocolVersion;
    public int buckSize;
    public int packetMaxLen;
    public String workMode;
    public String part;
    public long checkSum;
    public long dataLength;
    public long dataCheckSum;

    public ProtocolReply(boolean success, String cmdId, String status, String description) {
        this.success = success;
        this.cmdId = cmdId;
        this.status = status;
        this.description = description;
    }

    /**
     * Common prefix of every info string and of toString.
     */
    private String head() {
        return "cmdId = " + cmdId + ", status = " + status + "(" + description + ")";
    }

    public String getProtocolInfo() {
        return head() + ", protocolVersion = " + protocolVersion;
    }

    public String getBuckSizeInfo() {
        return head() + ", buckSize = " + buckSize + ", packetMaxLen = " + packetMaxLen;
    }

    public String getWorkModeInfo() {
        return head() + ", workMode = " + workMode;
    }

    public String getWorkModeSwitchInfo() {
        return head();
    }

    public String getChecksumInfo() {
        return head() + ", checkSum = " + checkSum;
    }

    public String getUpgradeStartInfo() {
        return head() + ", part = " + part;
    }

    public String getEndInfo() {
        return head() + ", part = " + part + ", dataLength = " + dataLength + ", dataCheckSum = " + dataCheckSum;
    }

    @Override
    public String toString() {
        return "ProtocolReply{success = " + success + ", " + head() + "}";
    }
}
