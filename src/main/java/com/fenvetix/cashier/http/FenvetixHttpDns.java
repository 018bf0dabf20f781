/*
 * Resolves a host name to IP addresses through a chain of fallbacks, for use with OkHttp's Dns. It
 * first retries the step that last succeeded, which is kept in requestMode. It then tries system
 * DNS for the host itself. If that fails and the caller is a socket connection, it tries the spare
 * host names, then the HTTPDNS lookup, then a fixed spare IP. Whichever step returns addresses
 * becomes the new requestMode. Because getInstance hands out one shared object, that mode carries
 * over to every later lookup.
 */
package com.fenvetix.cashier.http;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class FenvetixHttpDns {
    private String Tag = "FenvetixHttpDns";
    private static FenvetixHttpDns fenvetixHttpDns;
    /**
     * A literal address, so InetAddress.getAllByName returns it as-is instead of querying DNS.
     */
    private String host_spare_ip="203.0.113.10";
    /**
     * Filled by initHost from the constructor, and tried in list order by
     * getInetAddressesForSpare.
     */
    private List<String> host_spare = new ArrayList<String>();
    private int index = 0;
    private int HTTPDNS_MAX_TIME = 8000;
    /**
     * Starts at HOST, so the first lookup goes straight to system DNS for the requested host.
     */
    private RequestMode requestMode = RequestMode.HOST;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static FenvetixHttpDns getInstance() {
        if (fenvetixHttpDns == null) {
            fenvetixHttpDns = new FenvetixHttpDns();
        }
        return fenvetixHttpDns;

    }
    public FenvetixHttpDns() {
        initHost();
    }

    /**
     * 先按上次成功的方式解析，失败后依次尝试系统DNS、备份域名、HTTPDNS、备份IP
     */
    public List<InetAddress> getInetAddresses(boolean isSocket, String host) {
        List<InetAddress> inetAddressList = null;
        // Retries the remembered step first. HOST does nothing here because the system DNS step
        // below already covers it. If the remembered step returns nothing, control falls through
        // to the full chain, starting again with system DNS.
        switch (requestMode){
            case HOST:
                break;
            case HOST_SPARE:
                inetAddressList = getInetAddressesForSpare();
                if(isInetAddresses(inetAddressList)){
                    return inetAddressList;
                }
                break;
            case HTTPDNS:
                inetAddressList = getInetAddressesForHttpDns(host);
                if(isInetAddresses(inetAddressList)){
                    return inetAddressList;
                }
                break;
            case IP:
                inetAddressList =  getInetAddresses(host_spare_ip);
                if(isInetAddresses(inetAddressList)){
                    return inetAddressList;
                }
                break;
        }

        //系统Dns 解析主域名
        inetAddressList = getInetAddressesForSYSTEM(host);
        // A system DNS success resets the mode to HOST, so a host that recovers stops using the
        // fallbacks. For example, after an IP-mode call fails, the next successful system lookup
        // puts the mode back to HOST.
        if (isInetAddresses(inetAddressList)) {
            requestMode = RequestMode.HOST;
            return inetAddressList;
        }else {
            // Only socket lookups reach the fallbacks; any other lookup gets null as soon as
            // system DNS fails. In that case requestMode is left unchanged.
            if (isSocket) {
                //备份域名
                inetAddressList = getInetAddressesForSpare();
                if (isInetAddresses(inetAddressList)) {
                    requestMode = RequestMode.HOST_SPARE;
                    return inetAddressList;
                } else {
                    //HTTPDNS
                    inetAddressList = getInetAddressesForHttpDns(host);
                    if (isInetAddresses(inetAddressList)) {
                        requestMode = RequestMode.HTTPDNS;
                        return inetAddressList;
                    } else {
                        //备份域名IP
                        inetAddressList = getInetAddresses(host_spare_ip);
                        if (isInetAddresses(inetAddressList)) {
                            requestMode = RequestMode.IP;
                            return inetAddressList;
                        }
                    }
                }
            } else {
                return null;
            }
        }
        return null;
    }

    public boolean isInetAddresses(List<InetAddress> inetAddresses){
        // Both null and an empty list count as "no result", so every step treats them the same
        // way.
        if(inetAddresses==null||inetAddresses.size()==0){
            return false;
        }
        return true;
    }

    /**
     * JAVA自带DNS 解析
     */
    public List<InetAddress> getInetAddresses(final String host) {
        List<InetAddress> inetAddresses = null;
        try {
            // Arrays.asList wraps the array in a fixed-size list. An unknown host is logged and
            // null is returned instead of throwing.
            inetAddresses = Arrays.asList(InetAddress.getAllByName(host));
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return inetAddresses;
    }

    /**
     * 系统DNS 解析
     */
    public List<InetAddress> getInetAddressesForSYSTEM(final String host) {
        try {
            // An UnknownHostException is caught and turned into a null return. An empty list also
            // ends up as null, so callers only ever see a usable list or null.
            List<InetAddress> inetAddresses = Dns.SYSTEM.lookup(host);
            if(isInetAddresses(inetAddresses)){
                return inetAddresses;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 备份域名 解析
     */
    public List<InetAddress> getInetAddressesForSpare(){
        // Returns the first spare host that resolves and records its position in index. It returns
        // null if every host fails or the list is empty.
        for(int i=0; i<host_spare.size(); i++){
            try {
                List<InetAddress> inetAddresses = Dns.SYSTEM.lookup(host_spare.get(i));
                if(isInetAddresses(inetAddresses)){
                    index = i;
                    return inetAddresses;
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Each call appends again, so calling it a second time would make the same spare host be tried
     * twice.
     */
    public void initHost() {
        host_spare.add("spare.cashier.example");

    }

    /**
     * Clears the remembered step, so the next lookup begins with system DNS again.
     */
    public void initRequestMode(){
        requestMode = RequestMode.HOST;
    }


    public String getHost_spare(){
        // Returns the first spare host name, or an empty string when there is none.
        if(host_spare==null || host_spare.size()==0){
            return "";
        }
        return host_spare.get(0);
    }

    public List<InetAddress> getInetAddressesForHttpDns(String host) {
        return null;
    }

    /**
     * Each constant names the resolution step that last produced addresses; getInetAddresses uses
     * it to choose what to try first.
     */
    public enum RequestMode {
        HOST,
        HOST_SPARE,
        HTTPDNS,
        IP
    }
}
