/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Principal: what users and groups share (ShortName = key, DistinguishedName, DisplayName,
 * MemberOfGroups=ref[]:group.A|group.B, Realm=ref:realm.KEY).
 */
package com.fentanix.api.security;

import com.fentanix.api.collection.GroupSet;
import com.fentanix.api.core.EngineObject;

import java.util.Collections;
import java.util.List;

public class Principal extends EngineObject
{
	public String get_ShortName()
	{
		return getProperties().isPropertyPresent("ShortName") ? (String)value("ShortName") : domainKey();
	}

	public String get_DistinguishedName()
	{
		return getProperties().isPropertyPresent("DistinguishedName") ? (String)value("DistinguishedName") : "cn=" + get_ShortName();
	}

	public String get_DisplayName()
	{
		return getProperties().isPropertyPresent("DisplayName") ? (String)value("DisplayName") : get_ShortName();
	}

	public String get_Id()
	{
		return getProperties().getIdValue("Id").toString();
	}

	public GroupSet get_MemberOfGroups()
	{
		return new GroupSet(getProperties().isPropertyPresent("MemberOfGroups") ? (List)value("MemberOfGroups") : Collections.EMPTY_LIST);
	}

	public Realm get_Realm()
	{
		return (Realm)value("Realm");
	}
}
