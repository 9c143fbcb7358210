/*
 * Hazelcast entry processor that returns an entry's VersionPlatformBean only when both its version
 * id and platform id equal the pair given at construction, and null otherwise; the entry is left
 * unchanged.
 */
package com.galbedex.v2.lobby.version.processor;

import com.hazelcast.map.EntryBackupProcessor;
import com.hazelcast.map.EntryProcessor;
import com.galbedex.v2.lobby.models.VersionPlatformBean;

import java.util.Map;

public class FetchVersionPlatfrom implements EntryProcessor<Object, Object>{

  private static final long serialVersionUID = -5350851556508819037L;

  private int versionId;
  private int platformId;

  public FetchVersionPlatfrom(int versionId, int platformId) {
    super();
    this.versionId = versionId;
    this.platformId = platformId;
  }

  @Override
  public Object process(Map.Entry<Object, Object> entry) {
    VersionPlatformBean versionPlatformBean = (VersionPlatformBean) entry.getValue();
    // Both ids must match: with versionId 3 and platformId 2, a bean holding 3 and 2 is returned,
    // while one holding 3 and 5 gives null.
    if(versionPlatformBean != null && versionPlatformBean.getVersionId() == versionId && versionPlatformBean.getPlatformId() == platformId) {
      return versionPlatformBean;
    }
    return null;
  }

  @Override
  public EntryBackupProcessor<Object, Object> getBackupProcessor() {
    return null;
  }
}
