/*
 * Hazelcast entry processor that reads one map entry and returns its VersionPlatformBean when the
 * bean's platform id equals the one given at construction, and null otherwise; it never changes
 * the entry.
 */
package com.galbedex.v2.lobby.version.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.models.VersionPlatformBean;

import java.util.Map;

public class FetchVersionPlatformByPlatfromId implements EntryProcessor<Object, Object> {

  private static final long serialVersionUID = 1535969641782098669L;
  
  private int platformId;

  public FetchVersionPlatformByPlatfromId(int platformId) {
    this.platformId = platformId;
  }

  @Override
  public EntryBackupProcessor<Object, Object> getBackupProcessor() {
    return null;
  }

  @Override
  public Object process(Map.Entry<Object, Object> entry) {
    VersionPlatformBean versionPlatformBean = (VersionPlatformBean) entry.getValue();
    // The null check comes first so an entry with no value yields null instead of throwing on
    // getPlatformId.
    if(versionPlatformBean != null && versionPlatformBean.getPlatformId() == platformId) {
      return versionPlatformBean;
    }
    return null;
  }

}
