package com.newland.me.b.b;

import com.newland.me.MEModule;
import com.newland.me.a.emv.AidOperation;
import com.newland.me.a.emv.CapkOperation;
import com.newland.me.a.emv.EmvEndState;
import com.newland.me.a.emv.EmvSecondIssuanceRequest;
import com.newland.me.a.emv.EmvTransRequest;
import com.newland.me.model.emv.EmvTransParams;
import com.newland.mtype.ModuleType;
import com.newland.mtype.module.common.emv.AIDConfig;
import com.newland.mtype.module.common.emv.CAPublicKey;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.SecondIssuanceRequest;
import com.newland.mtypex.DeviceChannel;

import java.math.BigDecimal;

/** The EMV module of an ME-series reader: its AID and CA key lists, and IC card transactions. */
public class EmvModule extends MEModule {

    public EmvModule(DeviceChannel channel) {
        super(channel, ModuleType.COMMON_EMV);
    }

    public void addAID(AIDConfig aidConfig) {
        sendRequest(AidOperation.addAid(aidConfig));
    }

    public void deleteAID(byte[] aid) {
        sendRequest(AidOperation.deleteAid(aid));
    }

    public void clearAllAID() {
        sendRequest(AidOperation.clearAll());
    }

    public void addCAPublicKey(byte[] rid, CAPublicKey key) {
        sendRequest(CapkOperation.addCapk(rid, key));
    }

    public void deleteCAPublicKey(byte[] rid, int index) {
        sendRequest(CapkOperation.deleteCapk(rid, index));
    }

    public void clearAllCAPublicKey(byte[] rid) {
        sendRequest(CapkOperation.clearByRid(rid));
    }

    public EmvTransController getEmvTransController(final EmvControllerListener listener) {
        return new EmvTransController() {
            // the reader runs the card's EMV steps, then asks to go online with what it read
            public void startEmv(Integer transType, Integer customType, BigDecimal amount, Boolean forceOnline) {
                try {
                    EmvTransInfo info = ((EmvTransRequest.EmvTransResponse) sendRequest(
                            new EmvTransRequest(new EmvTransParams(transType, customType, amount, forceOnline)))).getTransInfo();
                    listener.onRequestOnline(this, info);
                } catch (Exception e) {
                    listener.onError(this, e);
                }
            }

            // hands the issuer's answer to the card, which ends the transaction
            public void secondIssuance(SecondIssuanceRequest request) {
                try {
                    EmvTransInfo info = ((EmvSecondIssuanceRequest.EmvSecondIssuanceResponse) sendRequest(
                            new EmvSecondIssuanceRequest(request))).getTransInfo();
                    listener.onEmvFinished(true, info);
                } catch (Exception e) {
                    listener.onError(this, e);
                }
            }

            public void cancelEmv() {
                cancelEmv(false);
            }

            public void cancelEmv(boolean finish) {
                sendRequest(new EmvEndState(finish));
            }
        };
    }
}
