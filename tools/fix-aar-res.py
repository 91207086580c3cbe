# Make AAR res/ digestible by aapt v1 against API-29 framework-res:
#  - <macro name="m">V</macro> dropped and each @macro/m written as V
#  - a format on an android: attr inside a styleable dropped (it redefines the framework's attr)
#  - <id name="x"/>  -> <item name="x" type="id"/>
#  - drop <attr name="android:X"/> and android:X="..." where X is unknown to API 29 (e.g. lStar)
import re, sys, os
known=set(open(sys.argv[1]).read().split())
root=sys.argv[2]
#  - folders for API 30 and up dropped (their values name framework resources that API 29 lacks)
#  - @id/x in layouts written as @+id/x (aapt v1 wants ids declared before use)
import shutil
for dp,ds,_ in os.walk(root):
    for d in list(ds):
        m=re.search(r'-v(\d+)$', d)
        if m and int(m.group(1))>=30: shutil.rmtree(os.path.join(dp,d)); ds.remove(d)
macros={}
for dp,_,fs in os.walk(root):
    for f in fs:
        if f.endswith('.xml'):
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(dp,f),encoding='utf-8').read()):
                macros[m.group(1)]=m.group(2).strip()
dropped=set()
for dp,_,fs in os.walk(root):
    for f in fs:
        if not f.endswith('.xml'): continue
        p=os.path.join(dp,f); s=open(p,encoding='utf-8').read(); o=s
        s=re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', s)
        if '/layout' in dp: s=s.replace('"@id/','"@+id/')
        s=re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', s)
        s=re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        for _ in range(3):
            s=re.sub(r'@macro/([A-Za-z_0-9.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
        s=re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
        def a(m):
            if m.group(1) in known: return m.group(0)
            dropped.add(m.group(1)); return ''
        s=re.sub(r'<attr name="android:([A-Za-z_0-9]+)"\s*/>', a, s)
        s=re.sub(r'\sandroid:([A-Za-z_0-9]+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known or m.group(1) in ('name',) else (dropped.add(m.group(1)) or ''), s)
        if s!=o: open(p,'w',encoding='utf-8').write(s)
if dropped: print('dropped android attrs unknown to API 29:', ' '.join(sorted(dropped)))
