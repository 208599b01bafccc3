#!/usr/bin/env python3
"""Writes the plainest resources that the Java sources ask for (run from the project's root).

Layouts: one per R.layout name that does not exist yet, holding just the views whose ids the
classes using it look up or bind, of the types they cast to. Values: every R.id, R.string,
R.color, R.style, R.styleable that no file of res/values defines yet. Art: a small solid PNG per
R.drawable / R.mipmap name that has none. Existing files are never overwritten.
"""
import glob, os, re, struct, sys, zlib, hashlib

ROOTS = ['src/main/java', 'stubs']
RES = 'src/main/res'
PKG = 'renterix.com.raworkapp_android'

sources = {}
for root in ROOTS:
    for p in glob.glob(root + '/**/*.java', recursive=True):
        sources[p] = open(p, encoding='utf-8', errors='replace').read()

def refs(kind):
    out = []
    for s in sources.values():
        for m in re.finditer(r'(?<![\w.])R\.%s\.(\w+)' % kind, s):
            if m.group(1) not in out:
                out.append(m.group(1))
    return sorted(out)

# ---------- what values already exist ----------
defined = {}
for p in glob.glob(RES + '/values*/*.xml'):
    for m in re.finditer(r'<(\w[\w-]*)\s[^>]*name="([\w.]+)"(?:[^>]*type="(\w+)")?', open(p, encoding='utf-8').read()):
        tag, name, typ = m.group(1), m.group(2), m.group(3)
        kind = typ if tag == 'item' and typ else {'declare-styleable': 'styleable'}.get(tag, tag)
        defined.setdefault(kind, set()).add(name.replace('.', '_'))
for d in glob.glob(RES + '/*'):
    if not os.path.basename(d).startswith('values'):
        for f in glob.glob(d + '/*'):
            base = os.path.basename(d).split('-')[0]
            defined.setdefault(base, set()).add(os.path.basename(f).split('.')[0])

def missing(kind):
    return [n for n in refs(kind) if n not in defined.get(kind, set())]

def color_for(name):
    n = name.lower()
    for k, v in (('white', 'FFFFFF'), ('transparent', '00000000'), ('black', '222222'), ('red', 'E53935'),
                 ('green', '43A047'), ('yello', 'FBC02D'), ('orange', 'FB8C00'), ('blue', '1E88E5'),
                 ('hui', '9E9E9E'), ('grey', '9E9E9E'), ('gray', '9E9E9E'), ('hint', 'AAAAAA')):
        if k in n:
            return v
    h = hashlib.md5(name.encode()).digest()
    return '%02X%02X%02X' % (40 + h[0] % 150, 40 + h[1] % 150, 40 + h[2] % 150)

# ---------- PNG placeholders ----------
def png(path, rgb, size):
    r, g, b = int(rgb[0:2], 16), int(rgb[2:4], 16), int(rgb[4:6], 16)
    raw = b''.join(b'\x00' + bytes([r, g, b]) * size for _ in range(size))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 2, 0, 0, 0)) \
        + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b'')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'wb') as f:
        f.write(data)

def main():
    ids = missing('id')
    if ids:
        append(RES + '/values/ids.xml', ['<item name="%s" type="id" />' % n for n in ids])
    strs = missing('string')
    lines = ['<string name="%s">%s</string>' % (n, n.replace('_', ' ')) for n in strs]
    if lines:
        append(RES + '/values/strings.xml', lines)
    cols = missing('color')
    if cols:
        append(RES + '/values/colors.xml', ['<color name="%s">#%s</color>' % (n, color_for(n)) for n in cols])
    for n in missing('drawable'):
        png('%s/drawable/%s.png' % (RES, n), color_for(n)[:6], 16)
    for n in missing('mipmap'):
        png('%s/mipmap/%s.png' % (RES, n), color_for(n)[:6], 48)
    layouts()

def append(path, lines):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    if not os.path.exists(path):
        open(path, 'w', encoding='utf-8').write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n')
    s = open(path, encoding='utf-8').read()
    s = s.replace('</resources>', ''.join('    %s\n' % l for l in lines) + '</resources>')
    open(path, 'w', encoding='utf-8').write(s)

# ---------- layouts ----------
FRAMEWORK = {'View', 'TextView', 'EditText', 'Button', 'ImageView', 'ImageButton', 'LinearLayout', 'RelativeLayout',
             'FrameLayout', 'ListView', 'GridView', 'ScrollView', 'HorizontalScrollView', 'CheckBox', 'RadioButton',
             'RadioGroup', 'Spinner', 'ProgressBar', 'SeekBar', 'RatingBar', 'Switch', 'TableLayout', 'TableRow',
             'WebView', 'SurfaceView', 'TextureView', 'VideoView', 'AutoCompleteTextView', 'CheckedTextView',
             'ToggleButton', 'DatePicker', 'TimePicker', 'NumberPicker', 'ExpandableListView', 'Chronometer',
             'ViewFlipper', 'ImageSwitcher', 'MultiAutoCompleteTextView', 'CalendarView', 'SearchView', 'Toolbar',
             'ViewStub', 'GridLayout', 'AbsoluteLayout'}
ABSTRACT = {'ViewGroup': 'FrameLayout', 'AbsListView': 'ListView', 'AdapterView': 'ListView',
            'CompoundButton': 'CheckBox', 'AbsSeekBar': 'SeekBar'}
EXPAND = re.compile(r'(ListView|GridView|RecyclerView|ViewPager|RefreshLayout|WebView|MapView)$')
SPECIAL = {'RefreshLayout': 'com.scwang.smartrefresh.layout.SmartRefreshLayout'}

def resolve(t, src, path):
    t = t.split('<')[0].strip()
    if '.' in t and t[0].islower():
        return t
    if t in SPECIAL:
        return SPECIAL[t]
    if t in ABSTRACT:
        return ABSTRACT[t]
    outer = t.split('.')[0]
    m = re.search(r'^import\s+([\w.]+\.%s)\s*;' % re.escape(outer), src, re.M)
    if m:
        fq = m.group(1) + t[len(outer):]
        if fq.startswith(('android.widget.', 'android.view.', 'android.webkit.')) and fq.count('.') == 2:
            return fq.split('.')[-1]
        return fq
    if t in FRAMEWORK:
        return t
    pkg = re.search(r'^package\s+([\w.]+)\s*;', src, re.M)
    if pkg and os.path.exists(os.path.join(os.path.dirname(path), outer + '.java')):
        return pkg.group(1) + '.' + t
    return 'View'

def rank(t):
    s = t.split('.')[-1]
    return {'View': 0, 'FrameLayout': 1, 'TextView': 2, 'ListView': 2, 'ImageView': 2}.get(s, 3)

def layouts():
    # owner file of each binding
    binding_target = {}
    for p, s in sources.items():
        if p.endswith('_ViewBinding.java'):
            binding_target[p] = p[:-len('_ViewBinding.java')] + '.java'
    per_file = {}   # path -> list of (id, type, layout or None)
    for p, s in sources.items():
        own = binding_target.get(p, p)
        osrc = sources.get(own, s)
        items = per_file.setdefault(own, [])
        inflated = {}
        for m in re.finditer(r'(\w+)\s*=\s*[^;]*?(?:inflate|setContentView)\(\s*R\.layout\.(\w+)', s):
            inflated[m.group(1)] = m.group(2)
        for m in re.finditer(r'(\w+)\.setContentView\(\s*R\.layout\.(\w+)', s):
            inflated[m.group(1)] = m.group(2)
        typed = set()
        for m in re.finditer(r'@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:public\s+|protected\s+|private\s+)?([\w.<>]+)\s+\w+', s):
            items.append((m.group(1), resolve(m.group(2), osrc, own), None)); typed.add(m.group(1))
        for m in re.finditer(r'findRequiredViewAsType\(\s*\w+\s*,\s*R\.id\.(\w+)\s*,[^;]*?,\s*([\w.]+)\.class', s):
            items.append((m.group(1), resolve(m.group(2), osrc, own), None)); typed.add(m.group(1))
        for m in re.finditer(r'\(\s*([\w.]+)\s*\)\s*(?:(\w+)\s*\.\s*)?(?:findViewById|get|getView)\(\s*R\.id\.(\w+)\s*\)', s):
            items.append((m.group(3), resolve(m.group(1), osrc, own), inflated.get(m.group(2)))); typed.add(m.group(3))
        for m in re.finditer(r'([\w.]+)(?:<[^;=]*>)?\s+\w+\s*=\s*(?:(\w+)\s*\.\s*)?(?:findViewById|get|getView)\(\s*R\.id\.(\w+)\s*\)', s):
            items.append((m.group(3), resolve(m.group(1), osrc, own), inflated.get(m.group(2)))); typed.add(m.group(3))
        for m in re.finditer(r'\b(\w+)\s*=\s*(?:(\w+)\s*\.\s*)?(?:findViewById|get|getView)\(\s*R\.id\.(\w+)\s*\)', s):
            if m.group(3) in typed:
                continue
            decl = re.search(r'([\w.]+)(?:<[^;=]*>)?\s+%s\s*[;=,]' % re.escape(m.group(1)), osrc)
            t = resolve(decl.group(1), osrc, own) if decl else 'View'
            items.append((m.group(3), t, inflated.get(m.group(2)))); typed.add(m.group(3))
        for m in re.finditer(r'(?:(\w+)\s*\.\s*)?findViewById\(\s*R\.id\.(\w+)\s*\)', s):
            items.append((m.group(2), 'View', inflated.get(m.group(1))))
        for m in re.finditer(r'@OnClick\(\s*\{?([^)}]*)\}?\s*\)', s):
            for i in re.findall(r'R\.id\.(\w+)', m.group(1)):
                items.append((i, 'View', None))
    layout_users = {}
    for p, s in sources.items():
        for n in re.findall(r'(?<![\w.])R\.layout\.(\w+)', s):
            own = binding_target.get(p, p)
            layout_users.setdefault(n, [])
            if own not in layout_users[n]:
                layout_users[n].append(own)
    primary = {}
    for p, s in sources.items():
        m = re.search(r'(?:initLayout|setLayoutResourceID|getItemLayoutId|getLayoutId)\s*\([^)]*\)\s*\{\s*return\s+R\.layout\.(\w+)', s) \
            or re.search(r'(?<![\w.])setContentView\(\s*R\.layout\.(\w+)', s) \
            or re.search(r'(?<![\w.])R\.layout\.(\w+)', s)
        if m:
            primary[p] = m.group(1)
    clickable = set()
    for s in sources.values():
        for m in re.finditer(r'@OnClick\(\s*\{?([^)}]*)\}?\s*\)', s):
            clickable.update(re.findall(r'R\.id\.(\w+)', m.group(1)))
        clickable.update(re.findall(r'case\s+R\.id\.(\w+)\s*:', s))
    content = {}
    for p, items in per_file.items():
        for i, t, lay in items:
            lay = lay or primary.get(p)
            if not lay:
                continue
            d = content.setdefault(lay, {})
            if i not in d or rank(t) > rank(d[i]):
                d[i] = t
    os.makedirs(RES + '/layout', exist_ok=True)
    for n in refs('layout'):
        path = '%s/layout/%s.xml' % (RES, n)
        if os.path.exists(path):
            continue
        write_layout(path, n, content.get(n, {}), clickable)

def attrs_for(i, t, clickable):
    s = t.split('.')[-1]
    a = ['android:id="@+id/%s"' % i, 'android:layout_width="match_parent"']
    if EXPAND.search(s):
        a += ['android:layout_height="0dp"', 'android:layout_weight="1"']
    elif s in ('ImageView', 'ImageButton', 'CircleImageView', 'CustomRoundAngleImageView', 'PhotoView'):
        a = ['android:id="@+id/%s"' % i, 'android:layout_width="40dp"', 'android:layout_height="40dp"']
    else:
        a += ['android:layout_height="wrap_content"']
    if s in ('Button',) or (s == 'TextView' and i in clickable):
        a.append('android:text="%s"' % re.sub(r'^(tv|bt|btn|iv|et|ll|rl)_', '', i))
    if s in ('EditText', 'AutoCompleteTextView'):
        a.append('android:hint="%s"' % re.sub(r'^(tv|bt|btn|iv|et|ll|rl)_', '', i))
    if s in ('LinearLayout', 'RadioGroup'):
        a.append('android:orientation="vertical"')
    return a

def write_layout(path, name, views, clickable):
    root_h = 'match_parent' if name.startswith(('activity', 'fragment')) else 'wrap_content'
    order = list(views.items())
    groups = [i for i, t in order if t.split('.')[-1] == 'RadioGroup']
    radios = [i for i, t in order if t.split('.')[-1] == 'RadioButton']
    refresh = [i for i, t in order if t.endswith('SmartRefreshLayout')]
    lists = [i for i, t in order if re.search(r'(RecyclerView|ListView)$', t)]
    children = {}
    if groups and radios:
        children[groups[0]] = radios
    if refresh and lists:
        children[refresh[0]] = [lists[0]]
    nested = {c for cs in children.values() for c in cs}
    out = ['<?xml version="1.0" encoding="utf-8"?>',
           '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
           '    android:layout_width="match_parent"', '    android:layout_height="%s"' % root_h,
           '    android:orientation="vertical">']
    def emit(i, t, ind):
        a = attrs_for(i, t, clickable)
        if i in children:
            out.append('%s<%s %s>' % (ind, t, ' '.join(a)))
            for c in children[i]:
                emit(c, views[c], ind + '    ')
            out.append('%s</%s>' % (ind, t))
        else:
            out.append('%s<%s %s />' % (ind, t, ' '.join(a)))
    for i, t in order:
        if i not in nested:
            emit(i, t, '    ')
    out.append('</LinearLayout>')
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(out) + '\n')

if __name__ == '__main__':
    main()
