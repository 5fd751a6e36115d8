/*
 * ChasePmodel.c : stand-in for the original native library libChasePmodel of jp.jalrefen.pmodel.Pmodel.
 *
 * readCIF reads the cell, the space-group number, the atom sites and the symmetry operations of a
 * CIF file; makeLatticeC applies the operations to the sites, wraps them into the cell and drops
 * duplicates. Built by the Maven build into target/native/libChasePmodel.so.
 */
#include <jni.h>
#include <ctype.h>
#include <math.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

#define MAX_OPS 384
#define MAX_TAGS 64
#define DUP_TOL 1.0e-3
#define ZERO_TOL 1.0e-10

/* symmetry operations kept from readCIF for makeLatticeC: x' = R x + t */
static double ops[MAX_OPS][3][4];
static int nops = 0;

typedef struct {
	char *s;
	int tag; /* an unquoted token starting with '_', or loop_ / data_ */
} token;

static token *toks = NULL;
static int ntoks = 0, captoks = 0;

static void add_token(char *s, int tag)
{
	if (ntoks == captoks) {
		captoks = captoks ? 2 * captoks : 1024;
		toks = realloc(toks, captoks * sizeof(token));
	}
	toks[ntoks].s = s;
	toks[ntoks].tag = tag;
	ntoks++;
}

/* splits the text in place into CIF tokens: comments, quoted strings and ';' text fields */
static void tokenize(char *p)
{
	int linestart = 1;
	while (*p) {
		if (*p == '\n') { linestart = 1; p++; continue; }
		if (isspace((unsigned char) *p)) { p++; continue; }
		if (*p == '#') {
			while (*p && *p != '\n') p++;
			continue;
		}
		if (*p == ';' && linestart) {
			char *start = ++p;
			char *end = strstr(p, "\n;");
			if (!end) end = p + strlen(p);
			p = *end ? end + 2 : end;
			*end = '\0';
			add_token(start, 0);
			linestart = 0;
			continue;
		}
		linestart = 0;
		if (*p == '\'' || *p == '"') {
			char q = *p;
			char *start = ++p;
			while (*p && *p != '\n' && !(*p == q && (p[1] == '\0' || isspace((unsigned char) p[1])))) p++;
			int nl = (*p == '\n');
			if (*p) *p++ = '\0';
			if (nl) linestart = 1;
			add_token(start, 0);
			continue;
		}
		char *start = p;
		while (*p && !isspace((unsigned char) *p)) p++;
		int nl = (*p == '\n');
		if (*p) *p++ = '\0';
		if (nl) linestart = 1;
		add_token(start, start[0] == '_' || strncasecmp(start, "loop_", 5) == 0
				|| strncasecmp(start, "data_", 5) == 0);
	}
}

/* one component such as "-y+1/4" or "x-y" into a row of R and t */
static void parse_component(const char *s, double *row)
{
	int sign = 1;
	row[0] = row[1] = row[2] = row[3] = 0.0;
	while (*s) {
		char c = tolower((unsigned char) *s);
		if (c == '+') { sign = 1; s++; }
		else if (c == '-') { sign = -1; s++; }
		else if (c == 'x' || c == 'y' || c == 'z') {
			row[c - 'x'] += sign;
			sign = 1;
			s++;
		} else if (isdigit((unsigned char) c) || c == '.') {
			char *e;
			double v = strtod(s, &e);
			s = e;
			while (*s == ' ') s++;
			if (*s == '/') {
				v /= strtod(s + 1, &e);
				s = e;
			}
			while (*s == ' ' || *s == '*') s++;
			c = tolower((unsigned char) *s);
			if (c == 'x' || c == 'y' || c == 'z') {
				row[c - 'x'] += sign * v;
				s++;
			} else {
				row[3] += sign * v;
			}
			sign = 1;
		} else {
			s++;
		}
	}
}

static void add_op(const char *text)
{
	char buf[256];
	char *comp[3];
	int i;
	if (nops >= MAX_OPS) return;
	strncpy(buf, text, sizeof(buf) - 1);
	buf[sizeof(buf) - 1] = '\0';
	comp[0] = buf;
	for (i = 1; i < 3; i++) {
		comp[i] = comp[i - 1] ? strchr(comp[i - 1], ',') : NULL;
		if (comp[i]) *comp[i]++ = '\0';
	}
	if (!comp[1] || !comp[2]) return;
	for (i = 0; i < 3; i++) parse_component(comp[i], ops[nops][i]);
	nops++;
}

static int find_tag(char **tags, int ntags, const char *name)
{
	int i;
	for (i = 0; i < ntags; i++)
		if (strcasecmp(tags[i], name) == 0) return i;
	return -1;
}

static void set_string(JNIEnv *env, jobjectArray arr, int i, const char *s)
{
	jstring js = (*env)->NewStringUTF(env, s);
	(*env)->SetObjectArrayElement(env, arr, i, js);
	(*env)->DeleteLocalRef(env, js);
}

/* the element of an atom site: the leading letters of the type symbol or label, as "Si" */
static void element_of(const char *s, char *el)
{
	int n = 0;
	while (n < 2 && isalpha((unsigned char) s[n])) {
		el[n] = n ? tolower((unsigned char) s[n]) : toupper((unsigned char) s[n]);
		n++;
	}
	el[n] = '\0';
}

JNIEXPORT void JNICALL Java_jp_jalrefen_pmodel_Pmodel_readCIF(
	JNIEnv *env, jobject self, jstring filename, jintArray nAtoms, jintArray nSpgGroup,
	jintArray nChoice, jdoubleArray dCellLen, jdoubleArray dCellAngle,
	jobjectArray strElement, jdoubleArray position)
{
	jint natoms = 0, spg = 0, choice = 1;
	double len[3] = {0, 0, 0}, ang[3] = {90, 90, 90};
	int maxat = (*env)->GetArrayLength(env, strElement);
	int npos = (*env)->GetArrayLength(env, position);
	double *pos = (*env)->GetDoubleArrayElements(env, position, NULL);
	const char *fname = (*env)->GetStringUTFChars(env, filename, NULL);
	char *text = NULL;
	FILE *f = fopen(fname, "rb");
	(*env)->ReleaseStringUTFChars(env, filename, fname);
	if (maxat > npos / 3) maxat = npos / 3;
	nops = 0;
	ntoks = 0;
	if (f) {
		long size;
		fseek(f, 0, SEEK_END);
		size = ftell(f);
		fseek(f, 0, SEEK_SET);
		text = malloc(size + 1);
		size = fread(text, 1, size, f);
		text[size] = '\0';
		fclose(f);
		tokenize(text);
	}
	int i = 0;
	while (i < ntoks) {
		char *t = toks[i].s;
		if (!toks[i].tag) { i++; continue; }
		if (strncasecmp(t, "data_", 5) == 0) { i++; continue; }
		if (strncasecmp(t, "loop_", 5) == 0) {
			char *tags[MAX_TAGS];
			int ntags = 0, nvals = 0, r;
			i++;
			while (i < ntoks && toks[i].tag && toks[i].s[0] == '_') {
				if (ntags < MAX_TAGS) tags[ntags++] = toks[i].s;
				i++;
			}
			while (i + nvals < ntoks && !toks[i + nvals].tag) nvals++;
			int ix = find_tag(tags, ntags, "_atom_site_fract_x");
			int iy = find_tag(tags, ntags, "_atom_site_fract_y");
			int iz = find_tag(tags, ntags, "_atom_site_fract_z");
			int isym = find_tag(tags, ntags, "_atom_site_type_symbol");
			int ilab = find_tag(tags, ntags, "_atom_site_label");
			int iop = find_tag(tags, ntags, "_symmetry_equiv_pos_as_xyz");
			if (iop < 0) iop = find_tag(tags, ntags, "_space_group_symop_operation_xyz");
			for (r = 0; ntags > 0 && (r + 1) * ntags <= nvals; r++) {
				token *row = toks + i + r * ntags;
				if (iop >= 0) add_op(row[iop].s);
				if (ix >= 0 && iy >= 0 && iz >= 0 && natoms < maxat) {
					char el[3];
					element_of(isym >= 0 ? row[isym].s : (ilab >= 0 ? row[ilab].s : ""), el);
					set_string(env, strElement, natoms, el);
					pos[3 * natoms] = atof(row[ix].s);
					pos[3 * natoms + 1] = atof(row[iy].s);
					pos[3 * natoms + 2] = atof(row[iz].s);
					natoms++;
				}
			}
			i += nvals;
			continue;
		}
		char *v = (i + 1 < ntoks && !toks[i + 1].tag) ? toks[i + 1].s : "";
		/* atof drops an uncertainty such as 5.431(2); '?' and '.' give 0 */
		if (strcasecmp(t, "_cell_length_a") == 0) len[0] = atof(v);
		else if (strcasecmp(t, "_cell_length_b") == 0) len[1] = atof(v);
		else if (strcasecmp(t, "_cell_length_c") == 0) len[2] = atof(v);
		else if (strcasecmp(t, "_cell_angle_alpha") == 0) ang[0] = atof(v);
		else if (strcasecmp(t, "_cell_angle_beta") == 0) ang[1] = atof(v);
		else if (strcasecmp(t, "_cell_angle_gamma") == 0) ang[2] = atof(v);
		else if (strcasecmp(t, "_symmetry_Int_Tables_number") == 0
				|| strcasecmp(t, "_space_group_IT_number") == 0) spg = atoi(v);
		i += *v ? 2 : 1;
	}
	free(text);
	if (nops == 0) add_op("x,y,z");
	(*env)->ReleaseDoubleArrayElements(env, position, pos, 0);
	(*env)->SetIntArrayRegion(env, nAtoms, 0, 1, &natoms);
	(*env)->SetIntArrayRegion(env, nSpgGroup, 0, 1, &spg);
	(*env)->SetIntArrayRegion(env, nChoice, 0, 1, &choice);
	(*env)->SetDoubleArrayRegion(env, dCellLen, 0, 3, len);
	(*env)->SetDoubleArrayRegion(env, dCellAngle, 0, 3, ang);
}

static double wrap(double v)
{
	v -= floor(v);
	if (v < ZERO_TOL || v > 1.0 - ZERO_TOL) v = 0.0;
	return v;
}

JNIEXPORT void JNICALL Java_jp_jalrefen_pmodel_Pmodel_makeLatticeC(
	JNIEnv *env, jobject self, jint nSPGroup, jint nChoice, jintArray nAtoms, jstring HMNm,
	jobjectArray strElement, jdoubleArray dCellLen, jdoubleArray position)
{
	jint nsite;
	int maxat = (*env)->GetArrayLength(env, strElement);
	int npos = (*env)->GetArrayLength(env, position);
	double *pos = (*env)->GetDoubleArrayElements(env, position, NULL);
	int s, o, j, k, n = 0;
	if (maxat > npos / 3) maxat = npos / 3;
	(*env)->GetIntArrayRegion(env, nAtoms, 0, 1, &nsite);
	if (nsite > maxat) nsite = maxat;

	double *site = malloc(3 * (nsite + 1) * sizeof(double));
	char (*sitel)[8] = malloc((nsite + 1) * sizeof(*sitel));
	char (*outl)[8] = malloc((maxat + 1) * sizeof(*outl));
	memcpy(site, pos, 3 * nsite * sizeof(double));
	for (s = 0; s < nsite; s++) {
		jstring js = (*env)->GetObjectArrayElement(env, strElement, s);
		const char *c = js ? (*env)->GetStringUTFChars(env, js, NULL) : NULL;
		snprintf(sitel[s], sizeof(sitel[s]), "%s", c ? c : "");
		if (c) (*env)->ReleaseStringUTFChars(env, js, c);
	}

	for (s = 0; s < nsite; s++) {
		for (o = 0; o < nops; o++) {
			double p[3];
			int dup = 0;
			for (j = 0; j < 3; j++)
				p[j] = wrap(ops[o][j][0] * site[3 * s] + ops[o][j][1] * site[3 * s + 1]
						+ ops[o][j][2] * site[3 * s + 2] + ops[o][j][3]);
			for (k = 0; k < n && !dup; k++) {
				dup = 1;
				for (j = 0; j < 3; j++) {
					double d = p[j] - pos[3 * k + j];
					if (fabs(d - floor(d + 0.5)) > DUP_TOL) dup = 0;
				}
			}
			if (dup || n >= maxat) continue;
			for (j = 0; j < 3; j++) pos[3 * n + j] = p[j];
			strcpy(outl[n], sitel[s]);
			n++;
		}
	}
	for (k = 0; k < n; k++) set_string(env, strElement, k, outl[k]);
	(*env)->ReleaseDoubleArrayElements(env, position, pos, 0);
	(*env)->SetIntArrayRegion(env, nAtoms, 0, 1, &n);
	free(site);
	free(sitel);
	free(outl);
}
