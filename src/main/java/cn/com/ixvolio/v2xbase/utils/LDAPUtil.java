package cn.com.ixvolio.v2xbase.utils;

import cn.com.ixvolio.v2xbase.entity.po.Ldap;
import cn.com.ixvolio.v2xbase.entity.po.LdapUser;

import com.springboot.cloud.common.core.entity.vo.Result;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.ModificationItem;
import javax.naming.ldap.InitialLdapContext;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.ldap.NameAlreadyBoundException;
import org.springframework.ldap.core.AttributesMapper;
import org.springframework.ldap.core.LdapTemplate;
import org.springframework.ldap.core.support.LdapContextSource;
import org.springframework.ldap.support.LdapEncoder;
import org.springframework.ldap.support.LdapNameBuilder;
import org.springframework.stereotype.Component;

/**
 * LDAP 工具类
 */
@Component
public class LDAPUtil {
	private static final Logger log = LoggerFactory.getLogger(LDAPUtil.class);
	/**
	 * Common name of the single entry under the base DN that holds the whole tree.
	 */
	private static final String ROOT = "V2X";
	private static final String CN_ROOT = "cn=" + ROOT;
	private static final String BASE_DN_ROOT = "cn=" + ROOT;
	/**
	 * Relative to the base DN, so through a template with its base set it resolves to
	 * ou=allCRLs,cn=V2X,<baseDN>.
	 */
	private static final String BASE_DN_CRL = "ou=allCRLs," + CN_ROOT;

	public static Result testConnection(String userDN, String password, String address, String port, String baseDN) {
		try {
			String url = "ldap://" + address + ":" + port;
			Hashtable<String, String> env = new Hashtable<>();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
			env.put(Context.PROVIDER_URL, url);
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, userDN);
			env.put(Context.SECURITY_CREDENTIALS, password);
			// Creating the InitialLdapContext performs the bind, and closing it at once releases
			// the connection.
			new InitialLdapContext(env, null).close();
			return Result.success();
		} catch (Exception e) {
			return Result.fail("-1",e.getMessage());
		}
	}

	/**
	 * With setBase true, names given to the resulting template are relative to baseDN. With false
	 * they are absolute, which is how createBase binds the base entry itself.
	 */
	public static LdapContextSource getContextSource(String userDN, String password, String address, int port, String baseDN, boolean setBase) {
		String url = "ldap://" + address + ":" + port;
		LdapContextSource contextSource = new LdapContextSource();
		Map<String, Object> config = new HashMap<>();
		contextSource.setUrl(url);
		if(setBase)
			contextSource.setBase(baseDN);
		contextSource.setUserDn(userDN);
		contextSource.setPassword(password);
		// Standard JNDI property that makes the listed attribute come back as bytes instead of a
		// string.
		config.put("java.naming.ldap.attributes.binary", "objectGUID");
		// 关闭 ldap 连接池
		contextSource.setPooled(false);
		contextSource.setBaseEnvironmentProperties(config);
		// The source is built outside the Spring container, so this call is what finalizes its
		// settings before the template uses it.
		contextSource.afterPropertiesSet();
		return contextSource;
	}

	/**
	 * Takes an explicit base DN instead of the one stored in ldap; init uses this to root a
	 * template at a deeper parent entry, so relative binds land under it.
	 */
	public static LdapTemplate getInstance(Ldap ldap, String baseDn, boolean setBase) {
		String address = ldap.getAddress();
		int port = ldap.getPort();
		String userDN = ldap.getUserDn();
		String password = ldap.getPassword();
		return getInstance(userDN, password, address, port, baseDn, setBase);
	}

	public static LdapTemplate getInstance(Ldap ldap, boolean setBase) {
		String address = ldap.getAddress();
		int port = ldap.getPort();
		String userDN = ldap.getUserDn();
		String password = ldap.getPassword();
		String baseDN = ldap.getBaseDn();
		return getInstance(userDN, password, address, port, baseDN, setBase);
	}

	public static LdapTemplate getInstance(String userDN, String password, String address, int port, String baseDN, boolean setBase) {
		LdapContextSource contextSource = getContextSource(userDN, password, address, port, baseDN, setBase);
		return new LdapTemplate(contextSource);
	}

	private static Name buildBase(String baseDN) {
		return LdapNameBuilder.newInstance(baseDN).build();
	}

	// The entry's own attribute is its first relative name, such as dc=example of dc=example,dc=com.
	private static Attributes buildBaseAttributes(String baseDN) {
		// For "o=example", split(",")[0] gives "o=example" and split("=") gives ["o","example"],
		// so the entry gets o=example. A first component without "=" makes arr[1] throw; the catch
		// logs it and returns only the objectclass.
		String[] arr = baseDN.split(",")[0].split("=");
		Attributes attrs = new BasicAttributes();
		try {
			BasicAttribute objectclass = new BasicAttribute("objectclass");
			objectclass.add("top");
			objectclass.add("organization");
			attrs.put(objectclass);
			attrs.put(arr[0], arr[1]);
		} catch (Exception e) {
			log.error("{}", e);
		}
		return attrs;
	}

	/**
	 * Must be given a template without a base, because the name is the full base DN; it throws
	 * NameAlreadyBoundException when the entry already exists, which callers catch.
	 */
	private static void createBase(String baseDN, LdapTemplate ldapTemplate) {
		Name root = buildBase(baseDN);
		ldapTemplate.bind(root, null, buildBaseAttributes(baseDN));
	}

	/**
	 * Ignores user; the name is always cn=V2X relative to the template's base.
	 */
	private static Name buildRoot(LdapUser user) {
		return LdapNameBuilder.newInstance().add("cn", ROOT).build();
	}

	/**
	 * The person object class needs both cn and sn, so both are set to ROOT.
	 */
	private static Attributes buildRootAttributes(LdapUser user) {
		Attributes attrs = new BasicAttributes();
		try {
			BasicAttribute objectclass = new BasicAttribute("objectclass");
			objectclass.add("top");
			objectclass.add("person");
			attrs.put(objectclass);
			attrs.put("cn", ROOT);
			attrs.put("sn", ROOT);
		} catch (Exception e) {
			log.error("{}", e);
		}
		return attrs;
	}

	private static void createRoot(LdapUser user, LdapTemplate ldapTemplate) {
		Name root = buildRoot(user);
		ldapTemplate.bind(root, null, buildRootAttributes(user));
	}

	private static Name buildI(String i) {
		return LdapNameBuilder.newInstance().add("ou", i).build();
	}

	private static Name buildSys(LdapUser user) {
		return LdapNameBuilder.newInstance().add("ou", user.getSystemName()).build();
	}

	private static Name buildCracaId(LdapUser user)
	{
		return LdapNameBuilder.newInstance().add("ou", user.getCracaId()).build();
	}

	private static Name buildSysId(LdapUser user)
	{
		return LdapNameBuilder.newInstance().add("ou", user.getSystemId()).build();
	}

	/**
	 * Like the other organizational unit builders, it puts the same value in ou that the matching
	 * name builder uses in the entry's name.
	 */
	private static Attributes buildSysAttributes(LdapUser user) {
		Attributes attrs = new BasicAttributes();
		try {
			BasicAttribute objectclass = new BasicAttribute("objectclass");
			objectclass.add("top");
			objectclass.add("organizationalUnit");
			attrs.put(objectclass);
			attrs.put("ou", user.getSystemName());
		} catch (Exception e) {
			log.error("{}", e);
		}
		return attrs;
	}

	private static Attributes buildCracaIdAttributes(LdapUser user)
	{
		Attributes attrs = new BasicAttributes();
		try {
			BasicAttribute objectclass = new BasicAttribute("objectclass");
			objectclass.add("top");
			objectclass.add("organizationalUnit");
			attrs.put(objectclass);
			attrs.put("ou", user.getCracaId());
		} catch (Exception e) {
			log.error("{}", e);
		}
		return attrs;
	}

	private static Attributes buildSysIdAttributes(LdapUser user)
	{
		Attributes attrs = new BasicAttributes();
		try {
			BasicAttribute objectclass = new BasicAttribute("objectclass");
			objectclass.add("top");
			objectclass.add("organizationalUnit");
			attrs.put(objectclass);
			attrs.put("ou", user.getSystemId());
		} catch (Exception e) {
			log.error("{}", e);
		}
		return attrs;
	}

	private static Attributes buildCRLsAttributes() {
		Attributes attrs = new BasicAttributes();
		try {
			BasicAttribute objectclass = new BasicAttribute("objectclass");
			objectclass.add("top");
			objectclass.add("organizationalUnit");
			attrs.put(objectclass);
			attrs.put("ou", "allCRLs");
		} catch (Exception e) {
			log.error("{]", e);
		}
		return attrs;
	}

	private static Attributes buildIAttributes(String i) {
		Attributes attrs = new BasicAttributes();
		try {
			BasicAttribute objectclass = new BasicAttribute("objectclass");
			objectclass.add("top");
			objectclass.add("organizationalUnit");
			attrs.put(objectclass);
			attrs.put("ou", i);
		} catch (Exception e) {
			log.error("{}", e);
		}
		return attrs;
	}

	/**
	 * Like the other create methods here, it binds a one-level name, so the template's base must
	 * already be the parent entry.
	 */
	private static void createCracaId(LdapUser user, LdapTemplate ldapTemplate)
	{
		Name sys = buildCracaId(user);
		ldapTemplate.bind(sys, null, buildCracaIdAttributes(user));
	}

	private static void createSysId(LdapUser user, LdapTemplate ldapTemplate)
	{
		Name sys = buildSysId(user);
		ldapTemplate.bind(sys, null, buildSysIdAttributes(user));
	}

	private static void createSys(LdapUser user, LdapTemplate ldapTemplate) {
		Name sys = buildSys(user);
		ldapTemplate.bind(sys, null, buildSysAttributes(user));
	}

	private static void createCRLs(LdapTemplate ldapTemplate) {
		ldapTemplate.bind("ou=allCRLs", null, buildCRLsAttributes());
	}

	private static void createI(LdapTemplate ldapTemplate, String i) {
		Name sys = buildI(i);
		ldapTemplate.bind(sys, null, buildIAttributes(i));
	}

	/**
	 * With crlId 1234567 the name is cn=crl@1234567; createData and modifyData both use it, so the
	 * crlId alone identifies the entry under its parent.
	 */
	private static Name buildData(LdapUser user) {
		return LdapNameBuilder.newInstance().add("cn", "crl@" + user.getCrlId()).build();
	}

	/**
	 * The crlId is stored only in the entry's name; the CRL text, CRACA id and series become
	 * attributes.
	 */
	private static Attributes buildDataAttributes(LdapUser user) {
		Attributes attrs = new BasicAttributes();
		try {
			BasicAttribute objectclass = new BasicAttribute("objectclass");
			objectclass.add("top");
			objectclass.add("CCSAcRLDistributionPoint");
			attrs.put(objectclass);
			attrs.put("CCSACertificateRevocationList", user.getCrl());
			attrs.put("CCSACRLCracaId", user.getCracaId());
			attrs.put("CCSACRLSeries", user.getSeries());
		} catch (Exception e) {
			log.error("{}", e);
		}
		return attrs;
	}

	private static void createData(LdapUser user, LdapTemplate ldapTemplate) {
		Name data = buildData(user);
		ldapTemplate.bind(data, null, buildDataAttributes(user));
	}

	private static void modifyData(LdapUser user, LdapTemplate ldapTemplate) {
		Name data = buildData(user);
		ModificationItem[] modificationItems = new ModificationItem[1];
		// REPLACE_ATTRIBUTE swaps every value of the CRL attribute for the new one and leaves the
		// CRACA id and series as they are; the modify fails if no entry exists under that name.
		modificationItems[0] = new ModificationItem(DirContext.REPLACE_ATTRIBUTE, new BasicAttribute("CCSACertificateRevocationList", user.getCrl()));
		ldapTemplate.modifyAttributes(data, modificationItems);
	}

	private static void init(LdapUser user, Ldap ldap) {
		// No base is set here, so createBase can bind the base DN as an absolute name; an existing
		// entry is simply logged.
		LdapTemplate ldapTemplate = getInstance(ldap, false);
		try {
			createBase(ldap.getBaseDn(), ldapTemplate);
		} catch (NameAlreadyBoundException e) {
			log.debug("节点已创建");
		}
		// Rebuilt with the base set, so every search below uses names relative to the base DN.
		ldapTemplate = getInstance(ldap, true);

		// LdapTemplate searches the subtree by default, so an empty result means no cn=V2X entry
		// exists anywhere under the base.
		String f = "(&(objectclass=top)(cn=" + ROOT + "))";
		List<String> l = ldapTemplate.search("", f, new AttributesMapper() {
			@Override
			public Object mapFromAttributes(Attributes attributes) throws NamingException {
				Attribute attribute = attributes.get("cn");
				String cn = (String) attribute.get();
				return cn;
			}
		});
		if (l.size() == 0) {
			createRoot(user, ldapTemplate);// 创建根节点
		}

		String sysName = user.getSystemName();
		String sysId = user.getSystemId();
		String cracaId = user.getCracaId();
		String iValue = user.getIValue();

		String filter = "(&(objectclass=organizationalUnit)&(ou=allCRLs))";
		List<String> list = ldapTemplate.search(CN_ROOT, filter, new AttributesMapper() {
			@Override
			public Object mapFromAttributes(Attributes attributes) throws NamingException {
				Attribute attribute = attributes.get("ou");
				String ou = (String) attribute.get();
				return ou;
			}
		});
		if (!list.contains("allCRLs"))// 不存在allCRLs节点
		{
			// createCRLs binds the relative name ou=allCRLs, so this template is rooted at cn=V2X
			// under the base DN.
			LdapTemplate lt = getInstance(ldap, CN_ROOT + "," + ldap.getBaseDn(), true);
			createCRLs(lt);// 创建allCRLs节点
		}

		// Each level follows the same steps: search under the entry just ensured, and if the value
		// is absent, bind it with a template rooted at that parent. The order matters, because
		// every search base and bind parent is the level above. For systemId 12345, CRACA id
		// 123456 and system name ECA, the path is ou=ECA,ou=123456,ou=12345,ou=allCRLs,cn=V2X
		// under the base DN.
		filter = "(&(objectclass=organizationalUnit)&(ou="+LdapEncoder.filterEncode(sysId)+")(ou=*))";
		list = ldapTemplate.search(BASE_DN_CRL, filter, new AttributesMapper() {
			@Override
			public Object mapFromAttributes(Attributes attributes) throws NamingException {
				Attribute attribute = attributes.get("ou");
				String ou = (String) attribute.get();
				return ou;
			}
		});
		if (!list.contains(sysId))// 不存在该系统id
		{
			LdapTemplate lt = getInstance(ldap, BASE_DN_CRL + "," + ldap.getBaseDn(), true);
			createSysId(user, lt);// 创建系统id节点
		}

		filter = "(&(objectclass=organizationalUnit)&(ou="+LdapEncoder.filterEncode(cracaId)+")(ou=*))";
		list = ldapTemplate.search("ou="+sysId+","+BASE_DN_CRL, filter, new AttributesMapper() {
			@Override
			public Object mapFromAttributes(Attributes attributes) throws NamingException {
				Attribute attribute = attributes.get("ou");
				String ou = (String) attribute.get();
				return ou;
			}
		});
		if (!list.contains(cracaId))// 不存在该cracaId
		{
			LdapTemplate lt = getInstance(ldap, "ou="+sysId+","+BASE_DN_CRL + "," + ldap.getBaseDn(), true);
			createCracaId(user, lt);// 创建系统id下的cracaId节点
		}

		filter = "(&(objectclass=organizationalUnit)&(ou="+LdapEncoder.filterEncode(sysName)+")(ou=*))";
		list = ldapTemplate.search("ou="+cracaId+",ou="+sysId+","+BASE_DN_CRL, filter, new AttributesMapper() {
			@Override
			public Object mapFromAttributes(Attributes attributes) throws NamingException {
				Attribute attribute = attributes.get("ou");
				String ou = (String) attribute.get();
				return ou;
			}
		});
		if (!list.contains(sysName))// 不存在该系统名
		{
			LdapTemplate lt = getInstance(ldap, "ou="+cracaId+",ou="+sysId+","+BASE_DN_CRL + "," + ldap.getBaseDn(), true);
			createSys(user, lt);// 创建cracaId下的系统名节点
		}

		filter = "(&(objectclass=organizationalUnit)&(ou="+LdapEncoder.filterEncode(iValue)+")(ou=*))";
		list = ldapTemplate.search("ou="+sysName+",ou="+cracaId+",ou="+sysId+","+BASE_DN_CRL, filter, new AttributesMapper() {
			@Override
			public Object mapFromAttributes(Attributes attributes) throws NamingException {
				Attribute attribute = attributes.get("ou");
				String ou = (String) attribute.get();
				return ou;
			}
		});
		if (iValue != null && !list.contains(iValue))// 不存在该I_VALUE
		{
			LdapTemplate lt = getInstance(ldap, "ou="+sysName+",ou="+cracaId+",ou="+sysId+","+BASE_DN_CRL + "," + ldap.getBaseDn(), true);
			createI(lt, iValue);// 创建系统名下的iValue节点
		}
	}

	/**
	 * Binds the CRL entry under the deepest entry that init ensured. A second add with the same
	 * crlId on the same path fails because the name is already bound, and that exception reaches
	 * the caller.
	 */
	public static void add(Ldap ldap, LdapUser user) throws Exception {
		init(user, ldap);

		String iValue = user.getIValue();
		String sysName = user.getSystemName();
		String sysId = user.getSystemId();
		String cracaId = user.getCracaId();
		LdapTemplate lt;
		if(iValue != null) {//存在iValue
			lt = getInstance(ldap, "ou="+iValue+",ou="+sysName+",ou="+cracaId+",ou="+sysId+","+BASE_DN_CRL + "," + ldap.getBaseDn(), true);
		} else {
			lt = getInstance(ldap, "ou="+sysName+",ou="+cracaId+",ou="+sysId+","+BASE_DN_CRL + "," + ldap.getBaseDn(), true);
		}
		createData(user, lt);
	}

	/**
	 * Uses the same path as add but only replaces the CRL attribute, so an entry with this crlId
	 * must already have been added there.
	 */
	public static void modify(Ldap ldap, LdapUser user) throws Exception {
		init(user, ldap);

		String iValue = user.getIValue();
		String sysName = user.getSystemName();
		String sysId = user.getSystemId();
		String cracaId = user.getCracaId();
		LdapTemplate lt;
		if(iValue != null) {//存在iValue
			lt = getInstance(ldap, "ou="+iValue+",ou="+sysName+",ou="+cracaId+",ou="+sysId+","+BASE_DN_CRL + "," + ldap.getBaseDn(), true);
		} else {
			lt = getInstance(ldap, "ou="+sysName+",ou="+cracaId+",ou="+sysId+","+BASE_DN_CRL + "," + ldap.getBaseDn(), true);
		}
		modifyData(user, lt);
	}

	/**
	 * An empty system id keeps the search root at the base DN, which covers every CRL entry.
	 */
	public static List<LdapUser> search(Ldap ldap) throws Exception {
		return search(ldap,"");
	}

	public static List<LdapUser> search(Ldap ldap, String systemId) throws Exception {
		LdapTemplate ldapTemplate1 = getInstance(ldap, false);
		try {
			createBase(ldap.getBaseDn(), ldapTemplate1);
		} catch (NameAlreadyBoundException e) {
			log.debug("节点已创建");
		}
		LdapTemplate ldapTemplate = getInstance(ldap, true);

		String filter = ldap.getFilter();
		String root = "";
		// The search root narrows to that system id's entry under allCRLs only if an entry with
		// that ou is found anywhere under the base; otherwise the whole base is searched.
		if (!StringUtils.isEmpty(systemId)) {
			List<String> systemIds = ldapTemplate.search("", "(&(ou=" + LdapEncoder.filterEncode(systemId) + "))", new AttributesMapper() {
				@Override
				public Object mapFromAttributes(Attributes attributes) throws NamingException {
					String systemId = null;
					Attribute attrOU = attributes.get("ou");
					if (attrOU != null) {
						systemId = (String) attrOU.get();
					}

					return systemId;
				}
			});
			if (systemIds != null && systemIds.size() > 0) {
				root = "ou=" + systemId + "," + BASE_DN_CRL;
			}
		}
		// A blank stored filter falls back to every CRL entry that has a cn.
		if (StringUtils.isBlank(filter)) {
			filter = "(&(objectclass=CCSAcRLDistributionPoint)(cn=*))";
		}
		// Each attribute is optional, and a missing one leaves its field unset. crlId receives the
		// full cn, such as crl@1234567, not the bare id that add was given.
		List<LdapUser> list = ldapTemplate.search(root, filter, new AttributesMapper() {
			@Override
			public Object mapFromAttributes(Attributes attributes) throws NamingException {
				LdapUser u = new LdapUser();
				Attribute attrCN = attributes.get("cn");
				if (attrCN != null) {
					String cn = (String) attrCN.get();
					u.setCrlId(cn);
				}
				Attribute attrCRL = attributes.get("CCSACertificateRevocationList");
				if (attrCRL != null) {
					String crl = (String) attrCRL.get();
					u.setCrl(crl);
				}
				Attribute attrCracaId = attributes.get("CCSACRLCracaId");
				if (attrCracaId != null) {
					String cracaid = (String) attrCracaId.get();
					u.setCracaId(cracaid);
				}
				Attribute attrSeries = attributes.get("CCSACRLSeries");
				if (attrSeries != null) {
					String series = (String) attrSeries.get();
					u.setSeries(series);
				}
				return u;
			}
		});
		return list;
	}

	public static void main(String[] args) {
		test();
	}

	private static void test() {
		try {
			Ldap ldap = new Ldap();
			ldap.setAddress(System.getProperty("ldap.address", "127.0.0.1"));
			ldap.setPort(Integer.getInteger("ldap.port", 389));
			ldap.setUserDn("cn=admin,o=example");
			ldap.setPassword("<password>");
			ldap.setBaseDn("o=example");
			ldap.setFilter("(&(objectclass=CCSAcRLDistributionPoint)(cn=*))");

			LdapUser user = new LdapUser();
			user.setSystemId("12345");
			user.setSystemName("ECA");
			user.setCrlId("1234567");
			user.setCracaId("123456");
			user.setSeries("5");
			user.setCrl("AQAAN0Y1ODMzM0UeGPyQHqBkoEAWgAAAAAABAQIASy5Elqm2G/cWwiliVgAASy5Elqm2G/cWwiliVgA=");
			// On a second run add fails because cn=crl@1234567 already exists, and the catch below
			// logs it, so modify and search are skipped.
			add(ldap, user);
			user.setCrl("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890");
			modify(ldap, user);
			List<LdapUser> list = search(ldap,"");
			for (LdapUser u : list) {
				System.out.println(u);
			}
			System.out.println("done!");
		} catch (Exception e) {
			log.error("{}", e);
		}
	}

}
