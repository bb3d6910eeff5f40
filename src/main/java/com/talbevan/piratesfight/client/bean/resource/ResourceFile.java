/*
 * Describes a resource file or archive that can be read from JSON through Jackson fields or from
 * XML through Simple XML attributes, using the short keys n, s, m and es; an archive nests its
 * entries as child ResourceFiles. Transient fields hold state set at run time: the parent link,
 * local and archive flags, an entriesSize total filled through addEntrySize, and a lazily built
 * lookup map. needToDownload compares entriesSize with size on the archive, or on an entry's
 * parent, to decide whether a download is needed. equals and hashCode compare name, size and
 * entries, and equals also compares md5.
 */
package com.talbevan.piratesfight.client.bean.resource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.annotate.JsonAutoDetect;
import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.annotate.JsonProperty;
import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Jackson reads and writes fields directly, with getters and setters ignored, and unknown JSON
 * keys are skipped rather than causing an error.
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@Root(name = "r")
public class ResourceFile {

    @JsonProperty("n")
    @Attribute(name = "n", required = false)
    private String name;
    @JsonProperty("s")
    @Attribute(name = "s", required = false)
    private long size;
    @JsonProperty("m")
    @Attribute(name = "m", required = false)
    private String md5;
    /**
     * Nested entries under es, which makes the type a tree; null when the file has no entries.
     */
    @JsonProperty("es")
    @ElementList(required = false, type = ResourceFile.class, name = "es")
    private List<ResourceFile> entries;
    /**
     * Lookup cache keyed by entry name, left out of JSON and created by getEntryByName.
     */
    @JsonIgnore
    private transient Map<String, ResourceFile> entriesByName;
    @JsonIgnore
    private transient ResourceFile parent;
    @JsonIgnore
    private transient boolean isLocal;
    @JsonIgnore
    private transient boolean isArchive;
    @JsonIgnore
    private transient long entriesSize;

    public ResourceFile() {
    }

    public ResourceFile(String name, long size, String md5) {
        this(name, size, md5, false);
    }

    public ResourceFile(String name, long size, String md5, boolean isLocal) {
        this.name = name;
        this.size = size;
        this.md5 = md5;
        this.isLocal = isLocal;
    }

    public ResourceFile(ResourceFile parent, String name, long size, String md5) {
        this(name, size, md5);
        this.parent = parent;
    }

    /**
     * Shares the same entries list object and copies the run-time state, but not the lookup map,
     * which the copy builds again on its first getEntryByName.
     */
    public ResourceFile(ResourceFile file) {
        this.name = file.name;
        this.size = file.size;
        this.md5 = file.md5;
        this.entries = file.entries;
        this.parent = file.parent;
        this.isLocal = file.isLocal;
        this.isArchive = file.isArchive;
        this.entriesSize = file.entriesSize;
    }

    public void addEntrySize(long size) {
        this.entriesSize += size;
    }

    /**
     * Resets only run-time state; name, size, md5, entries and the lookup map are kept.
     */
    public void clear() {
        this.isArchive = false;
        this.entriesSize = 0L;
        this.parent = null;
        this.isLocal = false;
    }

    /**
     * Sizes, entry lists and names must match, and the two md5 checks together require equal md5
     * values or both null: when only one side is null, one of the two checks compares a string
     * with null and fails.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = true;
        if (this == o) {
            return true;
        } else if (o instanceof ResourceFile) {
            ResourceFile resFile = (ResourceFile) o;
            result = size == resFile.size;
            result = result && (entries != null ? entries.equals(resFile.entries) : resFile.entries == null);
            result = result && name.equals(resFile.name);
            result = result && (md5 != null ? md5.equals(resFile.getMd5()) : true);
            result = result && (resFile.getMd5() != null ? resFile.getMd5().equals(this.md5) : true);
        } else {
            result = false;
        }
        return result;
    }

    public List<ResourceFile> getEntries() {
        return entries;
    }

    public long getEntriesSize() {
        return entriesSize;
    }

    /**
     * Builds the map from entries on the first call and reuses it afterwards, so it reflects
     * entries as they were then; with duplicate names the later entry wins, and without entries
     * every lookup returns null.
     */
    public ResourceFile getEntryByName(String name) {
        if (entriesByName == null) {
            entriesByName = new HashMap<String, ResourceFile>();
            if (entries != null) {
                for (int i = 0, size = entries.size(); i < size; i++) {
                    ResourceFile file = entries.get(i);
                    entriesByName.put(file.getName(), file);
                }
            }
        }
        return entriesByName.get(name);
    }

    public String getMd5() {
        return md5;
    }

    public String getName() {
        return name;
    }

    public ResourceFile getParent() {
        return parent;
    }

    public long getSize() {
        return size;
    }

    /**
     * md5 is left out of the hash, which still agrees with equals because equal objects always
     * share name, size and entries.
     */
    @Override
    public int hashCode() {
        int result = name.hashCode();
        result = 31 * result + (int) (size ^ (size >>> 32));
        result = 31 * result + (entries != null ? entries.hashCode() : 0);
        return result;
    }

    public boolean isArchive() {
        return isArchive;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * For an archive of size 100 whose entries add up to 150, the archive returns true and each
     * entry returns false, since 150 is not at most 100; with entries adding up to 80, the archive
     * returns false and each entry returns true. A file without a parent always returns true.
     */
    public boolean needToDownload() {
        if (isArchive()) {
            return size < entriesSize;
        } else {
            return parent == null || parent.getEntriesSize() <= parent.getSize();
        }
    }

    public void setArchive(boolean archive) {
        isArchive = archive;
    }

    public void setEntries(List<ResourceFile> entries) {
        this.entries = entries;
    }

    public void setEntriesSize(long entriesSize) {
        this.entriesSize = entriesSize;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(ResourceFile parent) {
        this.parent = parent;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        sb.append("name='").append(name).append('\'').append(", size=").append(size);
        sb.append(", md5=").append(md5);
        // The entries part is printed only when the list is non-null.
        sb.append(entries != null ? ", entries=" + entries : "");
        sb.append('}');
        return sb.toString();
    }
}
