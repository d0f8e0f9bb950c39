/*
 * Stores one server's details as a Realm object keyed by oid rather than by id. These details
 * include address and OS text fields, double cpu, memory and disk values, timestamps and an active
 * flag. The public accessors forward to realmGet$ and realmSet$, which alone touch the fields, so
 * plain and managed instances behave alike. The constructor prepares a managed proxy's context and
 * then sets every text field to an empty string; numeric fields and isActive keep Java's 0 and
 * false.
 */
package io.valvadex.app.ValvaDex.model;

import io.realm.io_valvadex_app_ValvaDex_model_InfraServerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.annotations.PrimaryKey;

/**
 * Implements the Realm proxy interface for this model. Each realmGet$ and realmSet$ method below
 * fills a slot that interface declares.
 */
public class InfraServer extends RealmObject implements io_valvadex_app_ValvaDex_model_InfraServerRealmProxyInterface {

    private int pcode;
    /**
     * Unlike EventHistory and InfraEvent, this model's primary key is oid. It must be unique among
     * stored InfraServer objects and set before insertion, since it otherwise stays 0.
     */
    @PrimaryKey
    private int oid;
    private String oname;
    private int status;
    private long startTime;
    private long actTime;
    private long inactTime;
    private String public_ip;
    private String ip;
    /**
     * cpu, memory and disk are doubles, and their setters store any value as given with no range
     * check. os_memory is a long, so it cannot hold fractions.
     */
    private double cpu;
    private double memory;
    private double disk;
    private String os_status;
    private String os_arch;
    /**
     * cpu_cores and agent_created are ints that start at 0 and are never set by the constructor.
     */
    private int cpu_cores;
    private String os_cpuvendor;
    private String os_name;
    private String os_release;
    private long os_memory;
    private String memo;
    private String version;
    private String tags;
    private int agent_created;
    /**
     * The field is named isActive, but its public accessors are isActive() and setActive. The
     * proxy pair is realmGet$isActive and realmSet$isActive.
     */
    private boolean isActive;

    public InfraServer() {
        // Must precede the realmSet$ calls so that a managed proxy has its object context before
        // defaults are written.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // All the text fields are seeded here, in an order that differs from their declarations. A
        // fresh server therefore returns "" rather than null from every String getter.
        realmSet$oname("");
        realmSet$public_ip("");
        realmSet$ip("");
        realmSet$os_name("");
        realmSet$os_cpuvendor("");
        realmSet$os_release("");
        realmSet$memo("");
        realmSet$os_status("");
        realmSet$os_arch("");
        realmSet$version("");
        realmSet$tags("");
    }

    /**
     * Each realmGet$/realmSet$ pair reads or writes one field directly with no check. A Realm
     * proxy subclass can override these to use stored data instead.
     */
    @Override
    public int realmGet$pcode() {
        return pcode;
    }

    @Override
    public void realmSet$pcode(int pcode) {
        this.pcode = pcode;
    }

    @Override
    public int realmGet$oid() {
        return oid;
    }

    @Override
    public void realmSet$oid(int oid) {
        this.oid = oid;
    }

    @Override
    public String realmGet$oname() {
        return oname;
    }

    @Override
    public void realmSet$oname(String oname) {
        this.oname = oname;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }

    @Override
    public long realmGet$startTime() {
        return startTime;
    }

    @Override
    public void realmSet$startTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public long realmGet$actTime() {
        return actTime;
    }

    @Override
    public void realmSet$actTime(long actTime) {
        this.actTime = actTime;
    }

    @Override
    public long realmGet$inactTime() {
        return inactTime;
    }

    @Override
    public void realmSet$inactTime(long inactTime) {
        this.inactTime = inactTime;
    }

    @Override
    public String realmGet$public_ip() {
        return public_ip;
    }

    @Override
    public void realmSet$public_ip(String public_ip) {
        this.public_ip = public_ip;
    }

    @Override
    public String realmGet$ip() {
        return ip;
    }

    @Override
    public void realmSet$ip(String ip) {
        this.ip = ip;
    }

    @Override
    public double realmGet$cpu() {
        return cpu;
    }

    @Override
    public void realmSet$cpu(double cpu) {
        this.cpu = cpu;
    }

    @Override
    public double realmGet$memory() {
        return memory;
    }

    @Override
    public void realmSet$memory(double memory) {
        this.memory = memory;
    }

    @Override
    public double realmGet$disk() {
        return disk;
    }

    @Override
    public void realmSet$disk(double disk) {
        this.disk = disk;
    }

    @Override
    public String realmGet$os_status() {
        return os_status;
    }

    @Override
    public void realmSet$os_status(String os_status) {
        this.os_status = os_status;
    }

    @Override
    public String realmGet$os_arch() {
        return os_arch;
    }

    @Override
    public void realmSet$os_arch(String os_arch) {
        this.os_arch = os_arch;
    }

    @Override
    public int realmGet$cpu_cores() {
        return cpu_cores;
    }

    @Override
    public void realmSet$cpu_cores(int cpu_cores) {
        this.cpu_cores = cpu_cores;
    }

    @Override
    public String realmGet$os_cpuvendor() {
        return os_cpuvendor;
    }

    @Override
    public void realmSet$os_cpuvendor(String os_cpuvendor) {
        this.os_cpuvendor = os_cpuvendor;
    }

    @Override
    public String realmGet$os_name() {
        return os_name;
    }

    @Override
    public void realmSet$os_name(String os_name) {
        this.os_name = os_name;
    }

    @Override
    public String realmGet$os_release() {
        return os_release;
    }

    @Override
    public void realmSet$os_release(String os_release) {
        this.os_release = os_release;
    }

    @Override
    public long realmGet$os_memory() {
        return os_memory;
    }

    @Override
    public void realmSet$os_memory(long os_memory) {
        this.os_memory = os_memory;
    }

    @Override
    public String realmGet$memo() {
        return memo;
    }

    @Override
    public void realmSet$memo(String memo) {
        this.memo = memo;
    }

    @Override
    public String realmGet$version() {
        return version;
    }

    @Override
    public void realmSet$version(String version) {
        this.version = version;
    }

    @Override
    public String realmGet$tags() {
        return tags;
    }

    @Override
    public void realmSet$tags(String tags) {
        this.tags = tags;
    }

    @Override
    public int realmGet$agent_created() {
        return agent_created;
    }

    @Override
    public void realmSet$agent_created(int agent_created) {
        this.agent_created = agent_created;
    }

    @Override
    public boolean realmGet$isActive() {
        return isActive;
    }

    /**
     * The parameter is named active, so the assignment needs no this qualifier to reach the
     * isActive field.
     */
    @Override
    public void realmSet$isActive(boolean active) {
        isActive = active;
    }

    /**
     * The public setters forward to realmSet$. On a managed object they must be called within a
     * Realm write transaction.
     */
    public void setPcode(int pcode) {
        realmSet$pcode(pcode);
    }

    /**
     * Sets the primary key. Give it a value not used by another stored InfraServer, and set it
     * before the object is stored.
     */
    public void setOid(int oid) {
        realmSet$oid(oid);
    }

    public void setOname(String oname) {
        realmSet$oname(oname);
    }

    public void setStatus(int status) {
        realmSet$status(status);
    }

    public void setStartTime(long startTime) {
        realmSet$startTime(startTime);
    }

    public void setActTime(long actTime) {
        realmSet$actTime(actTime);
    }

    public void setInactTime(long inactTime) {
        realmSet$inactTime(inactTime);
    }

    public void setPublic_ip(String public_ip) {
        realmSet$public_ip(public_ip);
    }

    public void setIp(String ip) {
        realmSet$ip(ip);
    }

    /**
     * The value is passed straight through. Negative or out-of-scale numbers are stored unchanged.
     */
    public void setCpu(double cpu) {
        realmSet$cpu(cpu);
    }

    public void setMemory(double memory) {
        realmSet$memory(memory);
    }

    public void setDisk(double disk) {
        realmSet$disk(disk);
    }

    public void setOs_status(String os_status) {
        realmSet$os_status(os_status);
    }

    public void setOs_arch(String os_arch) {
        realmSet$os_arch(os_arch);
    }

    public void setCpu_cores(int cpu_cores) {
        realmSet$cpu_cores(cpu_cores);
    }

    public void setOs_cpuvendor(String os_cpuvendor) {
        realmSet$os_cpuvendor(os_cpuvendor);
    }

    public void setOs_name(String os_name) {
        realmSet$os_name(os_name);
    }

    public void setOs_release(String os_release) {
        realmSet$os_release(os_release);
    }

    public void setOs_memory(long os_memory) {
        realmSet$os_memory(os_memory);
    }

    public void setMemo(String memo) {
        realmSet$memo(memo);
    }

    public void setVersion(String version) {
        realmSet$version(version);
    }

    public void setTags(String tags) {
        realmSet$tags(tags);
    }

    public void setAgent_created(int agent_created) {
        realmSet$agent_created(agent_created);
    }

    /**
     * Writes isActive through realmSet$isActive. Its name drops the is prefix to pair with the
     * isActive() getter.
     */
    public void setActive(boolean active) {
        realmSet$isActive(active);
    }

    /**
     * The public getters each return their realmGet$ result, so on a managed proxy they read Realm
     * storage.
     */
    public int getPcode() {
        return realmGet$pcode();
    }

    /**
     * Returns the primary key that identifies this server among stored InfraServer objects.
     */
    public int getOid() {
        return realmGet$oid();
    }

    public String getOname() {
        return realmGet$oname();
    }

    /**
     * status is an int here, while InfraEvent stores status as a boolean, so values cannot be
     * copied between the two without a conversion.
     */
    public int getStatus() {
        return realmGet$status();
    }

    public long getStartTime() {
        return realmGet$startTime();
    }

    public long getActTime() {
        return realmGet$actTime();
    }

    public long getInactTime() {
        return realmGet$inactTime();
    }

    public String getPublic_ip() {
        return realmGet$public_ip();
    }

    public String getIp() {
        return realmGet$ip();
    }

    public double getCpu() {
        return realmGet$cpu();
    }

    public double getMemory() {
        return realmGet$memory();
    }

    public double getDisk() {
        return realmGet$disk();
    }

    public String getOs_status() {
        return realmGet$os_status();
    }

    public String getOs_arch() {
        return realmGet$os_arch();
    }

    public int getCpu_cores() {
        return realmGet$cpu_cores();
    }

    public String getOs_cpuvendor() {
        return realmGet$os_cpuvendor();
    }

    public String getOs_name() {
        return realmGet$os_name();
    }

    public String getOs_release() {
        return realmGet$os_release();
    }

    public long getOs_memory() {
        return realmGet$os_memory();
    }

    public String getMemo() {
        return realmGet$memo();
    }

    public String getVersion() {
        return realmGet$version();
    }

    public String getTags() {
        return realmGet$tags();
    }

    public int getAgent_created() {
        return realmGet$agent_created();
    }

    /**
     * False for a new server unless setActive(true) has been called. It uses the is prefix, unlike
     * the get-prefixed boolean getters in EventHistory and InfraEvent.
     */
    public boolean isActive() {
        return realmGet$isActive();
    }
}
